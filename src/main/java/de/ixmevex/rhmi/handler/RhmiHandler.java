/*
 * Base class for handlers that answer requests addressed by a path-like target string. initialize
 * stores the vehicle and bundle and, through reflection, maps each public method annotated with
 * Handles to its lowercased path, so serve needs initialize to have run first. serve dispatches a
 * target either by exact path, passing only the Bundle, or by a pattern in which each "%" segment
 * captures a value that is converted to the method's matching parameter type. The onConnect,
 * onStart, onStop and onDisconnect hooks do nothing here and are there for subclasses to override.
 */
package de.ixmevex.rhmi.handler;

import android.os.Bundle;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.bundle.RhmiBundle;
import de.ixmevex.rhmi.client.response.RHMIResponse;
import de.ixmevex.rhmi.client.routing.Handles;
import de.ixmevex.rhmi.client.vehicle.Vehicle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

public class RhmiHandler {
    private Vehicle vehicle;
    private RhmiBundle bundle;
    /**
     * Keys are Handles paths with one leading "/" removed and lowercased, e.g. "/Media/Cover/%" is
     * stored as "media/cover/%".
     */
    private HashMap<String, Method> resourceMap;

    public void initialize(final Vehicle vehicle,
                           final RhmiBundle bundle) {
        this.vehicle = vehicle;
        this.bundle = bundle;
        this.resourceMap = createResourceMap();
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public RhmiBundle getBundle() {
        return bundle;
    }

    public void onConnect() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDisconnect() {
    }

    /**
     * getMethods returns public methods including inherited ones, so annotated methods of
     * subclasses are found; two methods with the same normalized path leave only the one put last.
     */
    private HashMap<String, Method> createResourceMap() {
        final HashMap<String, Method> resourceMap = new HashMap<String, Method>();

        for (final Method method : this.getClass().getMethods()) {
            if (method.isAnnotationPresent(Handles.class)) {
                final Handles annotation = method.getAnnotation(Handles.class);
                String path = annotation.value();
                if (path.startsWith("/")) {
                    path = path.substring(1);
                }
                path = path.toLowerCase(Locale.US);
                resourceMap.put(path, method);
            }
        }

        return resourceMap;
    }

    public final RHMIResponse serve(final String target,
                                    final Bundle params) {
        // Only the lookup uses the lowercased target; no leading slash is removed here, so the
        // target must be written the way the stored keys are.
        final String targetLowerCase = target.toLowerCase(Locale.US);

        Method method = null;
        Object[] methodParameters = null;
        if (resourceMap.containsKey(targetLowerCase)) {
            // An exact match passes the Bundle alone, so such a handler method must take exactly
            // one Bundle parameter.
            methodParameters = new Object[]{params};
            method = resourceMap.get(targetLowerCase);
        } else {
            // The loop does not stop at the first match, so when several patterns fit, the last
            // one in HashMap iteration order is used.
            for (final String handledResource : resourceMap.keySet()) {
                if (matches(handledResource, targetLowerCase)) {
                    method = resourceMap.get(handledResource);
                    final Class<?>[] types = method.getParameterTypes();
                    // Values come from the original target rather than the lowercased one, so
                    // String parameters keep their case even though matching ignored it.
                    final String[] parametersFromTarget = getParametersFromTarget(
                            handledResource, target);
                    methodParameters = new Object[parametersFromTarget.length + 1];
                    methodParameters[0] = params;
                    // A pattern handler must declare the Bundle first and then one parameter per
                    // "%" segment; "cover/%/%" needs three parameters.
                    if (types.length != parametersFromTarget.length + 1) {
                        throw new RuntimeException(
                                String.format(
                                        Locale.US,
                                        "Number of method parameters of method %s does not match the number of variable URL components extracted from target %s using resource handlder %s",
                                        method.toString(), target,
                                        handledResource));
                    }
                    // For "cover/%/%" and target "cover/abc/200" with parameters (Bundle, String,
                    // int), this yields "abc" and 200. The parse calls throw NumberFormatException
                    // on bad text, and that exception is not caught in serve.
                    for (int i = 1; i <= parametersFromTarget.length; i++) {
                        final String value = parametersFromTarget[i - 1];
                        if (types[i].equals(int.class)) {
                            methodParameters[i] = Integer.parseInt(value);
                        } else if (types[i].equals(String.class)) {
                            methodParameters[i] = value;
                        } else if (types[i].equals(boolean.class)) {
                            // Only "true" or "false", in any case, are accepted; "1" or "yes"
                            // throws.
                            if (value.equalsIgnoreCase("true")) {
                                methodParameters[i] = true;
                            } else if (value.equalsIgnoreCase("false")) {
                                methodParameters[i] = false;
                            } else {
                                throw new RuntimeException(
                                        String.format(
                                                Locale.US,
                                                "Variable URL element in position %s was expected as boolean, is: %s",
                                                i, value));
                            }
                        } else if (types[i].equals(float.class)) {
                            methodParameters[i] = Float.parseFloat(value);
                        } else if (types[i].equals(long.class)) {
                            methodParameters[i] = Long.parseLong(value);
                        } else if (types[i].equals(double.class)) {
                            methodParameters[i] = Double.parseDouble(value);
                        } else {
                            throw new RuntimeException(
                                    String.format(Locale.US,
                                            "Couldn't match type to: %s. Should be %s",
                                            value,
                                            types[i].getName()));
                        }
                    }
                }
            }
        }

        // Reflection failures, including exceptions thrown inside the handler and wrapped in
        // InvocationTargetException, are logged, and the method falls through to return null, the
        // same result as when no path matched.
        if (method != null) {
            try {
                return (RHMIResponse) method.invoke(this, methodParameters);
            } catch (final IllegalArgumentException e) {
                L.e(e, "IllegalArgumentException during invoking handler method");
            } catch (final IllegalAccessException e) {
                L.e(e, "IllegalAccessException during invoking handler method");
            } catch (InvocationTargetException e) {
                L.e(e, "InvocationTargetException during invoking handler method");
            }
        }
        return null;
    }

    /**
     * Segments are compared one to one, and "%" matches any single segment, so "media/%" matches
     * "media/42" but not "media/42/x". String.split drops trailing empty strings, so a trailing
     * "/" does not add a segment.
     */
    private boolean matches(final String handledResource, final String target) {
        final String[] resourceParts = handledResource.split("/");
        final String[] targetParts = target.split("/");

        if (resourceParts.length != targetParts.length) {
            return false;
        }

        for (int i = 0; i < resourceParts.length; i++) {
            if (!resourceParts[i].equals(targetParts[i])) {
                // "%" marks a variable URL element that matches any value
                if (!resourceParts[i].equals("%")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Assumes matches returned true for the same pair; returns the target segments found at the
     * "%" positions, in left-to-right order.
     */
    private String[] getParametersFromTarget(final String handledResource,
                                             final String target) {
        final String[] resourceParts = handledResource.split("/");
        final String[] targetParts = target.split("/");
        final LinkedList<String> params = new LinkedList<String>();
        for (int i = 0; i < resourceParts.length; i++) {
            if (resourceParts[i].equals("%")) {
                params.add(targetParts[i]);
            }
        }

        final String[] paramsArray = new String[params.size()];
        return params.toArray(paramsArray);
    }
}
