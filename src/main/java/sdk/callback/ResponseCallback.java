package sdk.callback;

import com.elvolio.core.model.ResponseResult;

/**
 * Result of an SDK server request.
 */
public interface ResponseCallback<T> {
    void onSuccess(ResponseResult<T> result);

    void onFailed(Throwable e);
}
