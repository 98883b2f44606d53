/*
 * Built by requestDetail, which always sets dynamicid, so the event can be matched to its id even
 * when no dynamic came back.
 */
package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

/** Posted on EventBus with a dynamic's detail; dynamic is null when the server has no such dynamic. */
public class DynamicDetailData {
    public String dynamicid;
    public DynamicItem dynamic;
}
