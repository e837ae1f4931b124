/*
 * Lets Glide load images straight from Firebase Storage references; the annotation lets Glide's
 * annotation processor find this module at build time.
 */
package com.landalin.quizlib;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/**
 * The app's Glide module: GlideApp is generated from it, and it loads StorageReferences.
 */
@GlideModule
public class QuizGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append adds the StorageReference-to-InputStream loader after Glide's built-in loaders,
        // so loads of any other model type are unaffected.
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
