/*
 * Nested holders for one entry of a video list: DataBean wraps a GroupBean, which carries the
 * video's address, title, cover, author, creation time and counts, and UserBean holds the author's
 * name. All members have getters only, so their values are set from outside the class. coverurl is
 * a static prefix taken from UrlConstant.ImageBaseUrl when the class loads.
 */
package com.peldenor.cityhot.model.Bean;

import com.peldenor.cityhot.config.UrlConstant;

/**
 * 视频列表中的一条视频
 */
public class Movie {
    /**
     * Public, static and not final, so any code can reassign it, and the new value then applies to
     * every later read.
     */
    public static String coverurl = UrlConstant.ImageBaseUrl;   //封面地址前缀

    public static class DataBean {
        private GroupBean group;

        public GroupBean getGroup() {
            return group;
        }

        public static class GroupBean {
            private String mp4_url;             //视频地址
            private String title;               //标题
            private String cover_image_uri;     //封面
            private UserBean user;              //作者
            /**
             * A long that defaults to 0 when absent.
             */
            private long create_time;           //发布时间
            /**
             * The counts are Strings, so arithmetic needs parsing first, and each is null when
             * absent.
             */
            private String digg_count;          //点赞数
            private String comment_count;       //评论数
            private String bury_count;          //踩数

            public String getMp4_url() {
                return mp4_url;
            }

            public String getTitle() {
                return title;
            }

            public String getCover_image_uri() {
                return cover_image_uri;
            }

            public UserBean getUser() {
                return user;
            }

            public long getCreate_time() {
                return create_time;
            }

            public String getDigg_count() {
                return digg_count;
            }

            public String getComment_count() {
                return comment_count;
            }

            public String getBury_count() {
                return bury_count;
            }

            public static class UserBean {
                private String name;            //作者昵称

                public String getName() {
                    return name;
                }
            }
        }
    }
}
