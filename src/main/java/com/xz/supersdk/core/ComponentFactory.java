/*
 * Reads two JSON files from the current activity's assets: xuanzang_plugin.json fills a map from
 * integer plugin type to class name, and xuanzang_game.json becomes an SDKConfigData. init must
 * run before createComponent, because createComponent only looks types up in that map and
 * reflectively instantiates the named class through its no-argument constructor. Both loaders
 * depend on XZSuperSDKManager already holding an activity, and on any failure they log and, when
 * an activity exists, show a toast instead of throwing.
 */
package com.xz.supersdk.core;

import com.xz.supersdk.model.PlugnConfig;
import com.xz.supersdk.model.SDKConfigData;
import com.xz.supersdk.utils.JSONHelper;
import com.xz.supersdk.utils.LogUtil;
import com.xz.supersdk.utils.YLToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 组件工厂类
 */
public class ComponentFactory {

    /**
     * 单例
     */
    private static ComponentFactory instance = null;

    /**
     * 组件和类名对应map
     */
    private Map<Integer, String> pluginNames;

    /**
     * 构造函数
     */
    private ComponentFactory() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // Filled only by loadPluginInfo; stays empty if that load fails, in which case every
        // createComponent call returns null.
        pluginNames = new HashMap<>();
    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init() {
        // 加载组件信息
        loadPluginInfo();
    }

    /**
     * 获取sdk配置数据
     */
    public SDKConfigData loadGameConfig() {
        HashMap<String, String> map = new HashMap<>();
        InputStream is;
        SDKConfigData sdkConfigData = new SDKConfigData();
        // Failures never propagate: whatever goes wrong, the caller still gets the SDKConfigData
        // created above, with setConfigs called only when parsing succeeded.
        try {
            is = XZSuperSDKManager.getInstance().getActivity().getAssets().open("xuanzang_game.json");
            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String config = new String(buffer, "UTF-8");
            map = JSONHelper.parseObject(config, HashMap.class);
            sdkConfigData.setConfigs(map);
        } catch (JSONException e) {
            if (XZSuperSDKManager.getInstance().getActivity() != null) {
                YLToastUtil.showToast("assets/xuanzang_game.json 文件内容格式不正确，请检查后重试", XZSuperSDKManager.getInstance().getActivity());
            }
            LogUtil.e("ComponentFactory.getSDKConfigData: xuanzang_game.json 文件内容格式不正确:   " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            if (XZSuperSDKManager.getInstance().getActivity() != null) {
                YLToastUtil.showToast("找不到 assets/xuanzang_game.json,请检查后重试", XZSuperSDKManager.getInstance().getActivity());
            }
            LogUtil.e("ComponentFactory.getSDKConfigData: xuanzang_game.json:   " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            if (XZSuperSDKManager.getInstance().getActivity() != null) {
                YLToastUtil.showToast("assets/xuanzang_game.json 内容格式错误", XZSuperSDKManager.getInstance().getActivity());
            }
            LogUtil.e("assets/xuanzang_game.json 内容格式错误:   " + e.getMessage());
            e.printStackTrace();
        }
        return sdkConfigData;
    }

    /**
     * sdk插件实例化
     *
     * @param type sdk插件类型
     * @return sdk插件实例
     */
    public Object createComponent(int type) {

        Object object = null;
        // Unregistered types skip reflection entirely and return null, as do unknown class names
        // and classes that cannot be instantiated.
        if (hasPlugin(type)) {
            String className = getPluginName(type);
            Class<?> clazz;
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                LogUtil.e("ComponentFactory.initComponent: " + "找不到指定的[" + className + "]" + e.getMessage());
                return null;
            }

            try {
                // Class.newInstance calls the no-argument constructor; a plugin class without an
                // accessible one ends in the catch blocks below and the method returns null.
                object = clazz.newInstance();
            } catch (InstantiationException e) {
                LogUtil.e("ComponentFactory.initComponent: " + e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                LogUtil.e("ComponentFactory.initComponent: " + e.getMessage());
                e.printStackTrace();
            }
        }

        return object;
    }


    /**
     * 加载组件信息
     */
    private void loadPluginInfo() {
        InputStream is;
        try {
            is = XZSuperSDKManager.getInstance().getActivity().getAssets().open("xuanzang_plugin.json");
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            // The file is expected to hold a JSON array whose elements map onto PlugnConfig, each
            // supplying a type and a class name.
            ArrayList<PlugnConfig> plugnConfigs = (ArrayList<PlugnConfig>) JSONHelper.parseCollection(json, ArrayList.class, PlugnConfig.class);

            if (!plugnConfigs.isEmpty()) {
                for (int i = 0; i < plugnConfigs.size(); i++) {
                    PlugnConfig tmpConfig = plugnConfigs.get(i);
                    // When two entries share a type, the later one in the array overwrites the
                    // earlier class name.
                    pluginNames.put(tmpConfig.getType(), tmpConfig.getPlugnName());
                }
            }
        }
        catch (JSONException e) {
            if (XZSuperSDKManager.getInstance().getActivity() != null) {
                YLToastUtil.showToast("assets/xuanzang_plugin.json 文件内容格式不正确，请检查后重试", XZSuperSDKManager.getInstance().getActivity());
            }
            LogUtil.e("ComponentFactory.loadComponentInfo: xuanzang_plugin.json 文件内容格式不正确:   " + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            if (XZSuperSDKManager.getInstance().getActivity() != null) {
                YLToastUtil.showToast("找不到 assets/xuanzang_plugin.json,请检查后重试", XZSuperSDKManager.getInstance().getActivity());
            }
            LogUtil.e("ComponentFactory.loadComponentInfo: xuanzang_plugin.json:   " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.e("ComponentFactory.loadComponentInfo: " + e.getMessage());
            e.printStackTrace();
        }
    }


    private boolean hasPlugin(int type) {
        return pluginNames.containsKey(type);
    }

    private String getPluginName(int type) {
        return pluginNames.get(type);
    }
}
