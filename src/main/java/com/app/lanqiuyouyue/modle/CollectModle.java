/*
 * Gson fills these classes from the favourites reply; callers use info.num for the total and
 * info.list for the rows, and each row points to an article through classid and id. Every value,
 * counts included, arrives as a string and must be parsed before arithmetic.
 */
package com.app.lanqiuyouyue.modle;

import java.util.List;

/**
 * Reply of the favourites list (enews GetFavaList):
 * {"zt":1,"info":{"num":"n","list":[{favaid, classid, id, title, userid, favatime}]}}.
 * favatime is Unix seconds as a string.
 */
public class CollectModle {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String num;
        private List<ListBean> list;

        public String getNum() {
            return num;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * favaid is a field separate from id; keep them apart when sending either back to the
             * server.
             */
            private String favaid;
            private String classid;
            private String id;
            private String title;
            private String userid;
            /**
             * favatime holds seconds; multiply by 1000 before DateFormatUtils.formatWithYMDHms,
             * e.g. "1500000000" becomes 1500000000000 ms.
             */
            private String favatime;

            public String getFavaid() {
                return favaid;
            }

            public String getClassid() {
                return classid;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUserid() {
                return userid;
            }

            public String getFavatime() {
                return favatime;
            }
        }
    }
}
