package app.startup;

import android.content.Context;

import androidx.annotation.NonNull;

import work.WorkScheduler;

import java.util.List;

/**
 * A component that {@link AppInitializer} creates during app startup,
 * after the components it depends on.
 *
 * @param <T> The type parameter of a given {@link Component}.
 */
public interface Component<T> {

  /**
   * Initializes and creates the component, and returns an instance of {@link WorkScheduler}.
   *
   * @param context The application {@link Context}.
   *
   * @return The {@link WorkScheduler} for the component.
   */
  @NonNull
  WorkScheduler create(@NonNull Context context);


  /**
   * @return A list of {@link Component} dependencies that this component
   *         depends on. This is used to determine initialization order of
   *         {@link Component}s.
   */
  @NonNull
  List<Class<? extends Component<?>>> dependencies();
}
