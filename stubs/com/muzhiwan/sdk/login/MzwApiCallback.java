/*
 * Stand-in for the Muzhiwan SDK (sign-in and billing, outside code, not rebuilt here): how the SDK
 * answers a call, with a result code and its data.
 */
package com.muzhiwan.sdk.login;

public interface MzwApiCallback {

	void onResult(int code, Object data);
}
