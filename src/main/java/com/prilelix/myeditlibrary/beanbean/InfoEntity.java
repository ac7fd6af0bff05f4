/*
 * Holds a set of descriptive values and switches (name, version, description, download link,
 * maintenance and update flags, several URLs) in private fields with plain getters and setters,
 * plus two nested holders: ClientBean for the owning client, with its icon and option lists, and
 * MetaBean for extra settings. Nothing is computed or validated. Each setter stores its argument
 * as given, including null, and each getter returns the stored reference. Primitive int and
 * boolean fields start at 0 and false, so an unset flag cannot be told apart from an explicit
 * false. The four insta_* fields exist here and again in MetaBean as separate copies, and writing
 * one never updates the other.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.util.List;

public class InfoEntity {

    /**
     * id and client_id are separate values, and nothing here ties client_id to client.getId(), so
     * the two can disagree if they are set independently.
     */
    private int id;
    private int client_id;
    private String name;
    private String version;
    private String description;
    private String contact_email;
    private String download_link;
    /**
     * maintenance_mode, force_update and is_beta_testing are primitives, so a record built without
     * them reads false from every is-getter.
     */
    private boolean maintenance_mode;
    private boolean force_update;
    private boolean is_beta_testing;
    private String created_at;
    private String updated_at;
    /**
     * logo and link are typed Object, so the getters return whatever was stored. A caller must
     * check for null and the runtime type before casting, or the cast throws ClassCastException.
     */
    private Object logo;
    private Object link;
    private String redirect_url;
    private String share_content;
    private boolean has_been_discarded;
    /**
     * These four insta_* fields repeat names found in MetaBean but are stored independently. A
     * reader must choose which copy to use, and a writer must set both to keep them equal.
     */
    private String insta_start_url;
    private String insta_end_url;
    private boolean insta_login_type_old;
    private String insta_regular;
    /**
     * client and meta stay null until their setters are called, and the getters create no
     * defaults. A chained call such as getMeta().getPrivacy_policy_url() throws
     * NullPointerException when meta was never set.
     */
    private ClientBean client;
    private MetaBean meta;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClient_id() {
        return client_id;
    }

    public void setClient_id(int client_id) {
        this.client_id = client_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownload_link() {
        return download_link;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public boolean isMaintenance_mode() {
        return maintenance_mode;
    }

    public void setMaintenance_mode(boolean maintenance_mode) {
        this.maintenance_mode = maintenance_mode;
    }

    public boolean isForce_update() {
        return force_update;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }

    /**
     * The is prefix is added to the whole field name is_beta_testing, which gives the doubled isIs
     * in the getter name.
     */
    public boolean isIs_beta_testing() {
        return is_beta_testing;
    }

    public void setIs_beta_testing(boolean is_beta_testing) {
        this.is_beta_testing = is_beta_testing;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Object getLogo() {
        return logo;
    }

    public void setLogo(Object logo) {
        this.logo = logo;
    }

    public Object getLink() {
        return link;
    }

    public void setLink(Object link) {
        this.link = link;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public boolean isHas_been_discarded() {
        return has_been_discarded;
    }

    public void setHas_been_discarded(boolean has_been_discarded) {
        this.has_been_discarded = has_been_discarded;
    }

    public String getInsta_start_url() {
        return insta_start_url;
    }

    public void setInsta_start_url(String insta_start_url) {
        this.insta_start_url = insta_start_url;
    }

    public String getInsta_end_url() {
        return insta_end_url;
    }

    public void setInsta_end_url(String insta_end_url) {
        this.insta_end_url = insta_end_url;
    }

    public boolean isInsta_login_type_old() {
        return insta_login_type_old;
    }

    public void setInsta_login_type_old(boolean insta_login_type_old) {
        this.insta_login_type_old = insta_login_type_old;
    }

    public String getInsta_regular() {
        return insta_regular;
    }

    public void setInsta_regular(String insta_regular) {
        this.insta_regular = insta_regular;
    }

    public ClientBean getClient() {
        return client;
    }

    public void setClient(ClientBean client) {
        this.client = client;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    /**
     * Holds the client the record belongs to. Apart from id, name, redirect_url and the two
     * booleans, its fields are typed Object, so values of any type, or null, pass through
     * unchanged.
     */
    public static class ClientBean {

        private int id;
        /**
         * user_id is Object rather than int, unlike id, so it may hold null or a number or text of
         * any form.
         */
        private Object user_id;
        private String name;
        private Object package_name;
        private Object description;
        private Object platform;
        private Object contact_email;
        private Object logo;
        private Object share_content;
        private Object link;
        /**
         * redirect_url exists both on the outer record and on its client as independent values,
         * and neither setter touches the other.
         */
        private String redirect_url;
        private boolean has_been_discarded;
        private boolean enable_jpush;
        /**
         * icons and options are wrapper objects whose list sits one level down in data. Reading
         * items therefore takes getIcons().getData(), with a null check at each step.
         */
        private IconsBean icons;
        private OptionsBean options;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getUser_id() {
            return user_id;
        }

        public void setUser_id(Object user_id) {
            this.user_id = user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getPackage_name() {
            return package_name;
        }

        public void setPackage_name(Object package_name) {
            this.package_name = package_name;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public Object getPlatform() {
            return platform;
        }

        public void setPlatform(Object platform) {
            this.platform = platform;
        }

        public Object getContact_email() {
            return contact_email;
        }

        public void setContact_email(Object contact_email) {
            this.contact_email = contact_email;
        }

        public Object getLogo() {
            return logo;
        }

        public void setLogo(Object logo) {
            this.logo = logo;
        }

        public Object getShare_content() {
            return share_content;
        }

        public void setShare_content(Object share_content) {
            this.share_content = share_content;
        }

        public Object getLink() {
            return link;
        }

        public void setLink(Object link) {
            this.link = link;
        }

        public String getRedirect_url() {
            return redirect_url;
        }

        public void setRedirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
        }

        public boolean isHas_been_discarded() {
            return has_been_discarded;
        }

        public void setHas_been_discarded(boolean has_been_discarded) {
            this.has_been_discarded = has_been_discarded;
        }

        public boolean isEnable_jpush() {
            return enable_jpush;
        }

        public void setEnable_jpush(boolean enable_jpush) {
            this.enable_jpush = enable_jpush;
        }

        public IconsBean getIcons() {
            return icons;
        }

        public void setIcons(IconsBean icons) {
            this.icons = icons;
        }

        public OptionsBean getOptions() {
            return options;
        }

        public void setOptions(OptionsBean options) {
            this.options = options;
        }

        /**
         * List<?> accepts a list of any element type. Through this reference, elements can be read
         * only as Object, and nothing but null can be added.
         */
        public static class IconsBean {
            private List<?> data;

            public List<?> getData() {
                return data;
            }

            public void setData(List<?> data) {
                this.data = data;
            }
        }

        /**
         * OptionsBean has the same shape as IconsBean but is a distinct type, so an IconsBean
         * cannot be passed where an OptionsBean is expected.
         */
        public static class OptionsBean {
            private List<?> data;

            public List<?> getData() {
                return data;
            }

            public void setData(List<?> data) {
                this.data = data;
            }
        }
    }

    /**
     * Extra settings kept apart from the top-level fields. MetaBean starts with the same four
     * insta_* names, then adds split markers, policy and terms URLs, descriptive texts and an
     * ordering switch.
     */
    public static class MetaBean {

        private String insta_start_url;
        private String insta_end_url;
        private boolean insta_login_type_old;
        private String insta_regular;
        /**
         * insta_split_start and insta_split_end are plain strings with no pairing check, so either
         * one may be null without the other.
         */
        private String insta_split_start;
        private String insta_split_end;
        /**
         * private_policy_description and privacy_policy_url are separate fields with differently
         * spelled prefixes, and each getter follows its own field's spelling.
         */
        private String private_policy_description;
        /**
         * allow_place_orders_after_banned is a primitive and reads false unless it is set.
         */
        private boolean allow_place_orders_after_banned;
        private String privacy_policy_url;
        private String term_of_service_url;
        private String drainage_description;

        public String getInsta_start_url() {
            return insta_start_url;
        }

        public void setInsta_start_url(String insta_start_url) {
            this.insta_start_url = insta_start_url;
        }

        public String getInsta_end_url() {
            return insta_end_url;
        }

        public void setInsta_end_url(String insta_end_url) {
            this.insta_end_url = insta_end_url;
        }

        public boolean isInsta_login_type_old() {
            return insta_login_type_old;
        }

        public void setInsta_login_type_old(boolean insta_login_type_old) {
            this.insta_login_type_old = insta_login_type_old;
        }

        public String getInsta_regular() {
            return insta_regular;
        }

        public void setInsta_regular(String insta_regular) {
            this.insta_regular = insta_regular;
        }

        public String getInsta_split_start() {
            return insta_split_start;
        }

        public void setInsta_split_start(String insta_split_start) {
            this.insta_split_start = insta_split_start;
        }

        public String getInsta_split_end() {
            return insta_split_end;
        }

        public void setInsta_split_end(String insta_split_end) {
            this.insta_split_end = insta_split_end;
        }

        public boolean isAllow_place_orders_after_banned() {
            return allow_place_orders_after_banned;
        }

        public void setAllow_place_orders_after_banned(boolean allow_place_orders_after_banned) {
            this.allow_place_orders_after_banned = allow_place_orders_after_banned;
        }

        public String getPrivacy_policy_url() {
            return privacy_policy_url;
        }

        public void setPrivacy_policy_url(String privacy_policy_url) {
            this.privacy_policy_url = privacy_policy_url;
        }

        public String getTerm_of_service_url() {
            return term_of_service_url;
        }

        public void setTerm_of_service_url(String term_of_service_url) {
            this.term_of_service_url = term_of_service_url;
        }

        public String getDrainage_description() {
            return drainage_description;
        }

        public void setDrainage_description(String drainage_description) {
            this.drainage_description = drainage_description;
        }

        public String getPrivate_policy_description() {
            return private_policy_description;
        }

        public void setPrivate_policy_description(String private_policy_description) {
            this.private_policy_description = private_policy_description;
        }
    }
}
