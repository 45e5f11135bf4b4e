package app.resources;

import com.mivivan.idlefantasy.R;

/**
 * Layouts the float window and the exit prompt inflate, taken from R.
 */
public final class Layouts {
    public static final int yxd_exit = R.layout.yxd_exit;
    public static final int yxd_float_main_left = R.layout.yxd_float_main_left;
    public static final int yxd_float_main_right = R.layout.yxd_float_main_right;
}
