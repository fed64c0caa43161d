package com.autonavi.xmgd.update;

import org.json.JSONArray;

public class UpdateInfo {
        
    public String respCode; // 返回码
    public String respDesc; // 返回码描述
    public int needUpdate = 0; // 是否需要更新
    public int status = 0; // 是否升级
    public int apkVersion; // apk版本
    public String apkUrl; // 下载地址
    public int apkLength; // 长度
    public String updateDesc; // 更新描述
    public JSONArray mapNotMatch; // 地图数据组合不匹配
    public String mapMatchDesc;// 地图是否匹配的描述
    public int resNotMatch = 0; // 资源文件是否匹配
    public String resMatchDesc; // 资源文件是否匹配的描述

    public UpdateInfo(SoftUpdateManager manager) {
    }
}
