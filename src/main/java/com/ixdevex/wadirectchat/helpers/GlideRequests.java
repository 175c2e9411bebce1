package com.ixdevex.wadirectchat.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * {@link RequestManager} that returns {@link GlideRequest} builders and {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {

    /**
     * All four arguments go unchanged to RequestManager; this subclass keeps no state of its own.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Provides a type safe {@link GlideRequest} for the given resource class.
     *
     * @param resourceClass The type the request will decode resources into.
     * @param <ResourceType> The type the request will decode resources into.
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // This is the one place that builds request objects, and it always makes a GlideRequest.
        // The casts in asBitmap, asGif, asDrawable, asFile, downloadOnly, download and every load
        // overload depend on the superclass routing through this method.
        return new GlideRequest<>(this.glide, this, resourceClass, context);
    }

    /**
     * Applies the given {@link RequestOptions} to all requests created by this {@link RequestManager}.
     *
     * @see #setDefaultRequestOptions(RequestOptions)
     */
    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The superclass returns this same manager, so the cast always holds; the override only
        // narrows the return type for chaining.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * Sets the {@link RequestOptions} used by all requests created by this {@link RequestManager}.
     */
    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    /**
     * Registers a {@link RequestListener} that will be added to all requests started with this {@link RequestManager}.
     */
    @NonNull
    @Override
    public GlideRequests addDefaultRequestListener(@Nullable RequestListener<Object> requestListener) {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    /**
     * @return A new request builder for loading a {@link Bitmap}.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // super.asBitmap() creates its builder through as(Bitmap.class) above, so the result is a
        // GlideRequest and the cast holds.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    /**
     * @return A new request builder for loading a {@link GifDrawable}.
     *
     * @see #asBitmap
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    /**
     * @return A new request builder for loading a {@link Drawable}.
     *
     * @see #asBitmap
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * @param bitmap The bitmap to load.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Every load overload returns a Drawable request; call asBitmap, asGif or asFile first for
        // another result type.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    /**
     * @param drawable The drawable to load.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    /**
     * @param string A file path, or a uri or url handled by {@link com.bumptech.glide.load.model.UriLoader}.
     * @see #load(Bitmap)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    /**
     * @param uri The uri to load.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    /**
     * @param file The file to load.
     * @see #asFile()
     * @see #downloadOnly()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    /**
     * @param resourceId The id of the resource to load.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    /**
     * @param url The url to load.
     */
    @NonNull
    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    /**
     * @param model The bytes to load.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * @param model The model to load.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * @return A request builder that will load images into the cache only.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // The result type is File, the cached copy of the data, not a decoded image.
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * Equivalent to {@code .asFile().load(model)}.
     *
     * @param model The model to load data for.
     * @return A request builder that will attempt to download and cache data for the given
     * model.
     * @see #asFile()
     * @see #load(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    /**
     * @return A request builder that will recover the {@link File} containing the resource.
     *
     * @see File
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * The stored default options must always be a GlideOptions so that GlideRequest can apply them
     * with the generated option methods.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof GlideOptions) {
            // A GlideOptions passed in is stored as is.
            super.setRequestOptions(toSet);
        } else {
            // A plain RequestOptions is merged onto a fresh GlideOptions, so every setting it
            // carries is kept and only the type changes.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
