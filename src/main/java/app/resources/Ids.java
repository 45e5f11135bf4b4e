package app.resources;

import com.mivivan.idlefantasy.R;

/**
 * View ids the float window and the exit prompt look up, taken from R.
 */
public final class Ids {
    public static final int iv_close = R.id.iv_close;
    public static final int yxd_exit_agree = R.id.yxd_exit_agree;
    public static final int yxd_exit_cancel = R.id.yxd_exit_cancel;
    public static final int yxd_exit_message = R.id.yxd_exit_message;
    public static final int yxd_float_logo = R.id.yxd_float_logo;
    public static final int yxd_float_logo_customer = R.id.yxd_float_logo_customer;
    public static final int yxd_float_logo_logout = R.id.yxd_float_logo_logout;
}
