/*
 * Authentication outcome callback with one method for success and one for failure, neither taking
 * arguments.
 */
package sdk;

public interface LoginListener {
    void onAuthSuccess();
    void onAuthFailure();
}
