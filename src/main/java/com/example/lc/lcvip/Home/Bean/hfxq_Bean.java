/*
 * Holds a page of comments, each with its author and the replies nested under it. DataBean wraps
 * CommentsBean entries, and each entry carries a CommentatorBean and a list of ChildrenBean
 * replies. Each reply has its own CommentatorBeanX. Reply authors carry only a nickname, while
 * top-level authors also carry an avatar. Home_wy_hf extends this class to reuse the same types,
 * so a field added here appears in both replies.
 */
package com.example.lc.lcvip.Home.Bean;

import java.util.List;

/**
 * Reply of comment/list with the replies of each comment (comment page). created_at is in seconds.
 */
public class hfxq_Bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until set. The list is stored and returned as the same object.
         */
        private List<CommentsBean> comments;

        public List<CommentsBean> getComments() {
            return comments;
        }

        public void setComments(List<CommentsBean> comments) {
            this.comments = comments;
        }

        public static class CommentsBean {
            private int comment_id;
            private String content;
            /**
             * getCreated_at() * 1000 gives milliseconds. Done in long arithmetic the result stays
             * exact, whereas a value near 2,000,000,000 seconds times 1000 would overflow an int.
             */
            private long created_at;
            /**
             * A plain count. Nothing here keeps it in step with liked when either one changes.
             */
            private int like_count;
            /**
             * The boolean getter is named isLiked, following the JavaBeans form for boolean
             * properties.
             */
            private boolean liked;
            private CommentatorBean commentator;
            /**
             * The replies to this comment, null when absent. Replies are not comments themselves:
             * they carry no id, time or like count.
             */
            private List<ChildrenBean> children;

            public int getComment_id() {
                return comment_id;
            }

            public void setComment_id(int comment_id) {
                this.comment_id = comment_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public int getLike_count() {
                return like_count;
            }

            public void setLike_count(int like_count) {
                this.like_count = like_count;
            }

            public boolean isLiked() {
                return liked;
            }

            public void setLiked(boolean liked) {
                this.liked = liked;
            }

            public CommentatorBean getCommentator() {
                return commentator;
            }

            public void setCommentator(CommentatorBean commentator) {
                this.commentator = commentator;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public void setChildren(List<ChildrenBean> children) {
                this.children = children;
            }

            public static class CommentatorBean {
                private String nickname;
                private String avatar;

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }

            public static class ChildrenBean {
                private String content;
                /**
                 * Uses CommentatorBeanX, a separate type from CommentatorBean, so a reply's author
                 * exposes only a nickname.
                 */
                private CommentatorBeanX commentator;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public CommentatorBeanX getCommentator() {
                    return commentator;
                }

                public void setCommentator(CommentatorBeanX commentator) {
                    this.commentator = commentator;
                }

                public static class CommentatorBeanX {
                    private String nickname;

                    public String getNickname() {
                        return nickname;
                    }

                    public void setNickname(String nickname) {
                        this.nickname = nickname;
                    }
                }
            }
        }
    }
}
