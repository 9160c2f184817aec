/*
 * Gson fills a two-level tree from the category reply: info.list holds one ListBean per category,
 * and each category's nlist holds its articles, identified by classid and aid. Because the whole
 * graph is passed through an Intent, Java serialization walks every nested object, so every class
 * here must stay Serializable.
 */
package com.app.lanqiuyouyue.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 资料分类的返回（GetClassList classid 68）：{"info":{"list":[{"classname","nlist":[{"classid","aid","title"}]}]}}。
 * 整个对象可作为 Intent extra（FaTeiActivity "HomeLizbModle"），所以连同内部类都可序列化。
 */
public class HomeLizbModle implements Serializable {

    /**
     * Adding a field whose type is not Serializable would make placing this object in an Intent
     * fail at runtime with NotSerializableException.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** 一个资料分类及其文章 */
        public static class ListBean implements Serializable {
            private String classname;
            private List<NlistBean> nlist;

            public String getClassname() {
                return classname;
            }

            public List<NlistBean> getNlist() {
                return nlist;
            }

            /** 分类下的一篇资料 */
            public static class NlistBean implements Serializable {
                private String classid;
                private String aid;
                private String title;

                public String getClassid() {
                    return classid;
                }

                public String getAid() {
                    return aid;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
