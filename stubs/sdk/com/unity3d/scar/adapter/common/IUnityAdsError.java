// Stand-in for the Unity SCAR adapter common library
// (com.unity3d.scar.adapter.common.IUnityAdsError): the error type an error handler
// (IAdsErrorHandler) receives.
package com.unity3d.scar.adapter.common;

public interface IUnityAdsError {
}
