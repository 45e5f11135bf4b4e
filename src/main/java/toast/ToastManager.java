package toast;

import android.app.Application;

/**
 Displays toast messages using a configuration.
 */

public interface ToastManager {

    public void setConfig(ToastConfig<?> toastConfig);

    /**
     * The duration is given in milliseconds, as a long.
     */
    public void showText(CharSequence text, long durationMillis);

    public void initialize(Application app);
}
