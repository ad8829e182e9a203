package app.startup;

import android.content.Context;
import android.os.Trace;

import androidx.annotation.NonNull;
import androidx.startup.StartupException;

import work.WorkScheduler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Initializes app startup components in a topological sort order,
 * i.e. the dependencies of a component are initialized before the component itself.
 *
 *
 * This {@link AppInitializer} class is thread safe.
 */
public final class AppInitializer {

    /**
     * One static monitor shared by every instance. initialize holds it for the whole recursive
     * walk, and nested calls re-enter it because Java monitors are reentrant.
     */
    public static volatile AppInitializer instance;
    public static final Object lock = new Object();
    @NonNull
    public final Context appContext;
    @NonNull
    public final HashSet pending;
    @NonNull
    public final HashMap initialized;

    /**
     * Keeps the application context, so every component's create receives that context and never
     * an activity.
     */
    public AppInitializer(@NonNull Context context) {
        appContext = context.getApplicationContext();
        pending = new HashSet();
        initialized = new HashMap();
    }

    /**
     * Creates the given {@link Component} after its dependencies,
     * unless it has already been initialized.
     *
     * @param component The {@link Component} to be initialized.
     * @param initializing The components currently being initialized, used to detect cycles.
     */
    @NonNull
    public final void initialize(@NonNull Class component,
            @NonNull HashSet initializing) {
        synchronized (lock) {
            boolean traceEnabled = androidx.tracing.Trace.isEnabled();
            try {
                if (traceEnabled) {
                    // Each section is named after the component's simple class name, so dependency
                    // sections nest inside their dependent's section.
                    Trace.beginSection(component.getSimpleName());
                }
                // A class still in initializing was reached again through its own dependency
                // chain. For example, if A depends on B and B on A, the chain is A, then B, then A
                // again, and that call throws.
                if (initializing.contains(component)) {
                    String message = String.format("Cannot initialize %s. Cycle detected.",
                            component.getName()
                    );
                    throw new IllegalStateException(message);
                }
                // Each class is created at most once; later requests for it do nothing more.
                if (!initialized.containsKey(component)) {
                    initializing.add(component);
                    try {
                        // The component class needs an accessible no-argument constructor; a
                        // failure here is wrapped by the catch below.
                        Component instance =
                                (Component) component.getDeclaredConstructor().newInstance();
                        List<Class<? extends Component<?>>> dependencies =
                                instance.dependencies();
                        if (!dependencies.isEmpty()) {
                            Iterator iterator = dependencies.iterator();
                            while (iterator.hasNext()) {
                                Class clazz = (Class) iterator.next();
                                // Dependencies are created before this component's create runs;
                                // ones already created are skipped.
                                if (!initialized.containsKey(clazz)) {
                                    initialize(clazz, initializing);
                                }

                            }
                        }
                        WorkScheduler result = instance.create(appContext);
                        // Removed only after create succeeds, so initializing holds exactly the
                        // chain of callers still waiting.
                        initializing.remove(component);
                        initialized.put(component, result);
                    } catch (Throwable throwable) {
                        // A nested failure, including a cycle, passes through every enclosing call
                        // and is wrapped again at each level.
                        throw new StartupException(throwable);
                    }
                } else {
                    initialized.get(component);
                }
            } finally {
                Trace.endSection();
            }
        }
    }
}
