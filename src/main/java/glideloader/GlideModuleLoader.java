/*
 * Loads a class by name and builds it through its no-argument constructor, returning it only if it
 * is a GlideModule; every failure ends in an exception rather than null.
 */
package glideloader;

import com.bumptech.glide.module.GlideModule;
import com.obrevio.melleria.activity.ActivityUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Creates new instances of GlideModule using reflection.
 */
@Deprecated
public final class GlideModuleLoader {

  public static GlideModule instantiate(String className) {
    Class<?> clazz;
    try {
      clazz = Class.forName(className);
    } catch (ClassNotFoundException e) {
      // An unknown class name is reported as an invalid argument rather than as an instantiation
      // error.
      throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
    }

    Object module = null;
    try {
      // Needs a no-argument constructor; a class whose constructors all take parameters ends in
      // NoSuchMethodException.
      Constructor<?> constructor = clazz.getDeclaredConstructor();
      module = constructor.newInstance();
    } catch (InstantiationException e) {
      throwInstantiationError(clazz, e);
    } catch (IllegalAccessException e) {
      throwInstantiationError(clazz, e);
    } catch (NoSuchMethodException e) {
      throwInstantiationError(clazz, e);
    } catch (InvocationTargetException e) {
      throwInstantiationError(clazz, e);
    }
    // Reached only after a successful construction, because throwInstantiationError always throws.
    if (!(module instanceof GlideModule)) {
      throw new RuntimeException(ActivityUtils.concatObject("Expected instanceof GlideModule, but found: ", module));
    }
    return (GlideModule) module;
  }

  public static void throwInstantiationError(
      Class<?> clazz, ReflectiveOperationException e) {
    throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
  }
}
