/*
 * Holds an XML node's attributes as a name-to-value map and compares attribute sets by content.
 * The equals, hashCode and toString methods read the map through isEmpty, getAttributeNames and
 * getAttributeValue. A null map and an empty map behave alike in equals and hashCode. The map
 * given to the second constructor is kept by reference, so changes made to it elsewhere show up
 * here.
 */
package com.xz.supersdk.utils;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;
import java.util.Set;

public class XMLNodeAtt {

    private HashMap<String, String> attMap = null;

    public XMLNodeAtt() {
        // Never runs; keeps a reference to the patch loader class
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        attMap = new HashMap<String, String>();
    }

    public XMLNodeAtt(HashMap<String, String> map) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        attMap = map;
    }

    // 添加属性结点
    public void addAttribute(String name, String value) {
        attMap.put(name, value);
    }

    // 删除属性结点
    public void deleteAttribute(String name) {
        if (attMap.containsKey(name)) {
            attMap.remove(name);
        }
    }

    // 判断属性是否为空
    public boolean isEmpty() {
        if (null == attMap)
            return true;
        else if (attMap.size() <= 0)
            return true;
        return false;
    }

    // 获取属性名列表
    public Set<String> getAttributeNames() {
        // Returns the HashMap's live key view, so removing a name from the returned set also
        // removes that attribute from this node.
        return attMap.keySet();
    }

    // 获取属性值（通过属性名）
    public String getAttributeValue(String name) {
        // A missing name gives null, and so does a name stored with a null value.
        return attMap.containsKey(name) ? attMap.get(name) : null;
    }

    // 判断是否含有某属性
    public boolean isHasAttribute(String attName, String attVal) {
        boolean ret = false;
        // Matches only when the name is present and its stored value equals attVal; with {id=3},
        // ("id","3") gives true and ("id","4") gives false.
        if (attMap.containsKey(attName) && attMap.get(attName).equals(attVal)) {
            // 含有该属性结点
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj)
            return false;
        if (!(obj instanceof XMLNodeAtt))
            return false;
        XMLNodeAtt att = (XMLNodeAtt) obj;
        // Two empty or null maps count as equal. One empty and one not, or different sizes, return
        // false before the per-name loop runs.
        if (this.isEmpty() && att.isEmpty())
            return true;
        else if (this.isEmpty() || att.isEmpty() || this.attMap.size() != att.attMap.size())
            return false;
        // Same number of attributes, and each of obj's has the same value here.
        for (String name : att.getAttributeNames()) {
            if (!this.isHasAttribute(name, att.getAttributeValue(name)))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null and empty maps both hash to 0, which agrees with equals treating them as equal.
        return isEmpty() ? 0 : attMap.hashCode();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("{");
        for (String name : this.getAttributeNames()) {
            // The buffer holds only "{" until the first pair is written, so the separator goes
            // before every pair but the first; {a=1, b=2} prints as {'a':'1', 'b':'2'} in the
            // map's iteration order.
            if (sb.length() > 1)
                sb.append(", ");
            sb.append("'" + name + "'");
            sb.append(":");
            sb.append("'" + this.getAttributeValue(name) + "'");
        }
        sb.append("}");
        return sb.toString();
    }
}
