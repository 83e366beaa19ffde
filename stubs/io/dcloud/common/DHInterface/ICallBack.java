// Stand-in for the host runtime's callback: tells the host that the splash closed.
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int code, Object data);
}
