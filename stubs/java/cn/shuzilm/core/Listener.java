// Stand-in for the shuzilm (Du) device-id SDK, which no registry here serves: the query's answer.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
