/*
 * Single callback fired once an operation finishes; UserApi.exit takes one.
 */
package app.callback;

public interface CompleteListener {
    void onComplete();
}
