/*
 * Holds a nested media record. The root holds graphql, which holds shortcode_media, which carries
 * the post's ids, owner, media URLs, dimensions, caption, comment and like edges, and music
 * attribution. Every member is a public field with no methods, so the tree is filled and read
 * directly. Scalars use boxed types (Boolean, Integer, Double), so an absent value is null, and
 * unboxing it into a primitive throws NullPointerException. The only primitive,
 * EdgeMediaPreviewLikeBean.count, reads 0 instead. Several edge types are reused under other field
 * names, so one class can hold a full comment list in one place and only a count in another.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.util.List;

public class InsMediaBean {


    /**
     * graphql is null until it is assigned. Reaching any media value requires graphql and
     * graphql.shortcode_media both to be non-null first.
     */
    public GraphqlBean graphql;

    public static class GraphqlBean {
        public ShortcodeMediaBean shortcode_media;

        public static class ShortcodeMediaBean {

            public String __typename;
            public String id;
            public String shortcode;
            public Object gating_info;
            public Object fact_check_overall_rating;
            public Object fact_check_information;
            public Object sensitivity_friction_info;
            public SharingFrictionInfoBean sharing_friction_info;
            public Object media_overlay_info;
            /**
             * video_duration, video_view_count and video_play_count are boxed and may be null, so
             * check them before unboxing or doing arithmetic.
             */
            public Double video_duration;
            public String thumbnail_src;
            public String media_preview;
            public Object location;
            /**
             * owner is ShortcodeMediaBean.OwnerBean, a different and larger class than
             * EdgeMediaToParentCommentBean.EdgesBean.NodeBean.OwnerBean, which is used by
             * comments, likes and preview comments.
             */
            public OwnerBean owner;
            public String product_type;
            public Integer video_view_count;
            public Boolean has_ranked_comments;
            public Boolean commenting_disabled_for_viewer;
            public EdgeMediaToParentCommentBean edge_media_to_parent_comment;
            public Boolean comments_disabled;
            public String tracking_token;
            public Integer video_play_count;

            public EdgeMediaToTaggedUserBean edge_media_to_tagged_user;
            public EdgeMediaPreviewLikeBean edge_media_preview_like;
            public Object accessibility_caption;
            public Boolean is_ad;
            public EdgeWebMediaToRelatedMediaBean edge_web_media_to_related_media;
            public DashInfoBean dash_info;
            public Boolean has_audio;
            public Boolean is_published;
            public String title;
            public EdgeMediaToSponsorUserBean edge_media_to_sponsor_user;
            public Boolean viewer_can_reshare;
            public Boolean viewer_has_liked;
            public Boolean viewer_has_saved;
            public Boolean viewer_has_saved_to_collection;
            public Boolean is_paid_partnership;
            public EdgeMediaToHoistedCommentBean edge_media_to_hoisted_comment;
            public String display_url;
            public DimensionsBean dimensions;
            public String video_url;
            public Integer taken_at_timestamp;
            /**
             * The caption text sits at edge_media_to_caption.edges.get(0).node.text. edges may be
             * null or empty, so check its size before indexing, and check node before reading
             * text.
             */
            public EdgeMediaToCaptionBean edge_media_to_caption;
            public Boolean caption_is_edited;
            public Boolean is_video;
            /**
             * Each entry pairs a source URL with its configured width and height. The list keeps
             * whatever order it was filled in, and nothing here picks the largest entry.
             */
            public List<DisplayResourcesBean> display_resources;
            public ClipsMusicAttributionInfoBean clips_music_attribution_info;
            public EdgeRelatedProfilesBean edge_related_profiles;

            public Object encoding_status;
            public Boolean viewer_in_photo_of_you;
            public EdgeMediaPreviewCommentBean edge_media_preview_comment;


            public static class DisplayResourcesBean {
                public String src;
                public Integer config_width;
                public Integer config_height;

            }


            public static class SharingFrictionInfoBean {
                public Boolean should_have_sharing_friction;

                public Object bloks_app_url;
            }


            public static class OwnerBean {
                public String id;
                public Boolean is_verified;
                public String profile_pic_url;
                public String username;
                /**
                 * edge_owner_to_timeline_media and edge_followed_by reuse
                 * EdgeMediaToParentCommentBean. Their totals are read from count, while page_info
                 * and edges may stay null.
                 */
                public EdgeMediaToParentCommentBean edge_owner_to_timeline_media;
                public EdgeMediaToParentCommentBean edge_followed_by;
                public Boolean followed_by_viewer;
                public String full_name;
                public Boolean has_blocked_viewer;
                public Boolean blocked_by_viewer;
                public Boolean is_unpublished;
                public Boolean requested_by_viewer;
                public Boolean pass_tiering_recommendation;
                public Boolean is_private;
                public Boolean restricted_by_viewer;


            }


            /**
             * A paged comment list: count holds a total, page_info holds the cursor state and
             * edges holds the loaded comments. count and edges.size() are stored independently and
             * need not match.
             */
            public static class EdgeMediaToParentCommentBean {

                public Integer count;
                public PageInfoBean page_info;
                public List<EdgesBean> edges;

                /**
                 * end_cursor is Object, so it may be a string or null. has_next_page is boxed and
                 * may be null as well as true or false.
                 */
                public static class PageInfoBean {
                    public Object end_cursor;
                    public Boolean has_next_page;
                }

                public static class EdgesBean {

                    public NodeBean node;

                    public static class NodeBean {
                        public String id;
                        public String text;
                        public Integer created_at;
                        public Boolean did_report_as_spam;
                        public OwnerBean owner;
                        public EdgeLikedByBean edge_liked_by;
                        public Boolean viewer_has_liked;
                        public EdgeThreadedCommentsBean edge_threaded_comments;
                        public Boolean is_restricted_pending;

                        /**
                         * A minimal owner record (id, verification, picture, username). It is also
                         * reused as the node of like edges and as the owner of preview comments.
                         */
                        public static class OwnerBean {
                            public String id;
                            public Boolean is_verified;
                            public String profile_pic_url;
                            public String username;
                        }

                        public static class EdgeLikedByBean {
                            public Integer count;
                        }

                        public static class EdgeThreadedCommentsBean {

                            public Integer count;
                            public PageInfoBean page_info;
                            public List<?> edges;

                            /**
                             * A separate PageInfoBean from
                             * EdgeMediaToParentCommentBean.PageInfoBean with the same fields. The
                             * two types cannot be assigned to each other.
                             */
                            public static class PageInfoBean {
                                public Object end_cursor;
                                public Boolean has_next_page;
                            }
                        }

                    }
                }
            }


            public static class EdgeMediaToTaggedUserBean {
                /**
                 * Edge lists typed List<?> carry elements of an unspecified type, which can be
                 * read only as Object.
                 */
                public List<?> edges;
            }


            public static class EdgeMediaPreviewLikeBean {
                /**
                 * count is a primitive long, unlike the other boxed counts here, so a missing
                 * value reads 0 rather than null.
                 */
                public long count;
                public List<EdgesBean> edges;

                public static class EdgesBean {
                    /**
                     * Each like edge's node reuses the comment owner type, so it exposes only id,
                     * is_verified, profile_pic_url and username.
                     */
                    public EdgeMediaToParentCommentBean.EdgesBean.NodeBean.OwnerBean node;
                }
            }

            public static class EdgeWebMediaToRelatedMediaBean {
                public List<?> edges;

            }


            public static class DashInfoBean {

                public Boolean is_dash_eligible;
                /**
                 * number_of_qualities is boxed and may be null whatever is_dash_eligible holds.
                 */
                public Integer number_of_qualities;
                public String video_dash_manifest;

            }


            public static class EdgeMediaToSponsorUserBean {
                public List<?> edges;
            }


            public static class EdgeMediaToHoistedCommentBean {
                public List<?> edges;
            }


            /**
             * Both sides are Integer, and dividing them directly uses integer division. Width 1080
             * over height 1350 gives 0, so a ratio needs a cast to double, giving 0.8, and a null
             * check on both first.
             */
            public static class DimensionsBean {
                public Integer height;
                public Integer width;
            }


            public static class EdgeMediaToCaptionBean {
                public List<EdgesBean> edges;

                public static class EdgesBean {
                    public NodeBean node;

                    public static class NodeBean {
                        public String text;
                    }
                }
            }


            public static class ClipsMusicAttributionInfoBean {

                public String artist_name;
                public String song_name;
                public String audio_id;
                public Boolean should_mute_audio;
                public Boolean uses_original_audio;
                public String should_mute_audio_reason;
            }

            public static class EdgeRelatedProfilesBean {
                public List<?> edges;
            }

            public static class EdgeMediaPreviewCommentBean {
                public Integer count;
                public List<EdgesBean> edges;


                public static class EdgesBean {
                    public NodeBean node;

                    public static class NodeBean {
                        public String id;
                        public Integer created_at;
                        public String text;
                        public Boolean did_report_as_spam;
                        /**
                         * owner reuses the comment owner type. edge_liked_by reuses the full paged
                         * comment type, so the like total is read from its count field.
                         */
                        public EdgeMediaToParentCommentBean.EdgesBean.NodeBean.OwnerBean owner;
                        public EdgeMediaToParentCommentBean edge_liked_by;
                        public Boolean viewer_has_liked;
                        public Boolean is_restricted_pending;
                    }

                }
            }
        }
    }
}
