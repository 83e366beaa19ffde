// Stand-in for the host runtime's callback: what the host hands the splash view to hear it is done.
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int code, Object data);
}
