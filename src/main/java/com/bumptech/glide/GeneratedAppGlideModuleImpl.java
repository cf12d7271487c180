/*
 * Delegates Glide's global set-up to one MyAppGlideModule instance. Options, registered components
 * and the manifest-parsing switch are all forwarded to that instance, and no module classes are
 * excluded. The request-manager factory makes Glide build GlideRequestManager objects in place of
 * plain RequestManager ones.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.evroto.spineexercises.GlideRequestManager;
import com.evroto.spineexercises.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The set-up Glide looks up by name: wraps MyAppGlideModule and has Glide build
 * GlideRequestManager instances.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  /**
   * The single wrapped module; every forwarding method below calls this same instance.
   */
  private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    // An empty set, so no module class is skipped.
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // Each build call makes a new GlideRequestManager from the four arguments Glide passes, so the
    // managers Glide builds through this factory are that subclass.
    return new RequestManagerRetriever.RequestManagerFactory() {
      @Override
      public RequestManager build(Glide glide, Lifecycle lifecycle,
          RequestManagerTreeNode treeNode, Context context) {
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
      }
    };
  }
}
