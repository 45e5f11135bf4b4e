// Stand-in for the Unity SCAR adapter common library (com.unity3d.scar.adapter.common.stcsn): the
// error type an error handler (tfn) receives.
package com.unity3d.scar.adapter.common;

public interface stcsn {
}
