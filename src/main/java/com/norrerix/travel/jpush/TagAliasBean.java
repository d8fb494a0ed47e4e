/*
 * Mutable holder for one tag or alias request; callers fill the public fields directly and nothing
 * checks them, so any action value passes through.
 */
package com.norrerix.travel.jpush;

import java.util.Set;

public class TagAliasBean {
    //设置tag与alias的动作。1- 添加（步骤：增加标签，增加别名）
    // 2- 覆盖（步骤：覆盖标签，覆盖别名）
    // 3- 删除（步骤：删除标签，删除别名）
    // 4- 查询（查询标签和别名）
    public int action;
    //别名（接口所需参数）
    public String alias;
    //标签
    public Set<String> tags;
    // true 设置别名，false 设置标签
    public boolean isAliasAction;

    @Override
    public String toString() {
        return "TagAliasBean{" +
                "action=" + action +
                ", tags=" + tags +
                ", alias='" + alias + '\'' +
                ", isAliasAction=" + isAliasAction +
                '}';
    }
}
