// Stand-in for the Unity SCAR adapter common library
// (com.unity3d.scar.adapter.common.IAdsErrorHandler): the ads SDK's error handler.
package com.unity3d.scar.adapter.common;

public interface IAdsErrorHandler<T> {
    void handleError(T error);
}
