package com.welnonor.jnodesdk;

/**
 * Stand-in for the listener definitions of the vendor's things SDK (not obtainable): the five
 * global listeners ThingsSDK takes and the per-request one of RequestEx. Every callback comes on
 * the SDK's connection thread, except replies of requests that could not be sent.
 */
public class SDKDefine {

    /** Result of ConnectServer: code > 0 logged in (session id), -2 wrong password, -3 unreachable. */
    public interface OnConnectListener {
        void OnConnectResult(int code, String session);
    }

    /** Follow list: 17 begin, 19 thing added (its vars are synced first), 18 end, 20 removed. */
    public interface OnFlowedUpdateListener {
        void OnFlowedUpdate(int updateType, String tid);
    }

    /** A followed thing's var tree changed; postType 0 = the whole tree was replaced. */
    public interface OnVarsPostListener {
        void OnVarsPost(int postType, String tid);
    }

    /** A message for this login: type "e" (thing event), "im" or "status" (1 online, 0 offline). */
    public interface OnMessagePostListener {
        void OnMessagePost(String type, String message);
    }

    /** Reply of ThingsSDK.Request: HTTP-like status, request id, body and the caller's tag. */
    public interface OnResponseListener {
        void OnResponse(int code, int requestId, String body, String tag);
    }

    /** Reply of ThingsSDK.RequestEx, given to that request's own listener. */
    public interface CustomResponseListener {
        void OnResponse(int code, int requestId, String body, String tag);
    }
}
