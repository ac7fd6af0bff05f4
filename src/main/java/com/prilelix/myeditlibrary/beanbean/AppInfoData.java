/*
 * Data holder for an app's settings record: identity, version and update flags, links, contact
 * details, a nested client record and a meta record. Every top-level field is public and also has
 * a getter and setter, so both routes read and write the same storage. Nothing validates or
 * converts values. ClientBean carries icon and option lists, each wrapped in a data field.
 * MetaBean holds policy links, description texts and its own set of insta values.
 */
package com.prilelix.myeditlibrary.beanbean;

import java.util.List;

public class AppInfoData extends BaseData {



    /**
     * Fields use snake_case names. Code that reads or fills them by name through reflection
     * depends on these exact spellings, so renaming a field also renames it for such code.
     */
    public int id;
    /**
     * Nothing here ties client_id to the id on the nested ClientBean; each holds only what was
     * assigned to it.
     */
    public int client_id;
    public String name;
    public String version;
    public String description;
    public String download_link;
    /**
     * maintenance_mode, force_update and is_beta_testing are primitive booleans, so they read
     * false when never set.
     */
    public boolean maintenance_mode;
    public boolean force_update;
    public boolean is_beta_testing;
    /**
     * created_at and updated_at stay plain strings; any parsing into a date type is left to the
     * caller.
     */
    public String created_at;
    public String updated_at;
    public String logo;
    public String link;
    public String redirect_url;
    public String share_content;
    public String contact_email;
    public boolean has_been_discarded;
    /**
     * client and meta are null until assigned, and their getters return them without a null check.
     */
    public ClientBean client;
    public MetaBean meta;
    /**
     * These four insta values exist on this object and again on MetaBean. Nothing in this class
     * copies between the two sets, so a caller must read whichever one was filled.
     */
    public String insta_end_url;
    public String insta_start_url;
    public boolean insta_login_type_old;
    public String insta_regular;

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
     * Boolean getters put the is prefix before the whole field name, which gives isIs_beta_testing
     * for is_beta_testing.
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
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
     * Nested client record with its own id, user id, package name, links and flags. It has two
     * lists, each wrapped in a data object. Like the outer class, every field has a public field,
     * a getter and a setter.
     */
    public static class ClientBean {

        public int id;
        public String user_id;
        public String name;
        public String package_name;
        public String description;
        /**
         * platform and logo are declared Object, so each keeps whatever runtime type was assigned
         * and needs a cast or type check before use.
         */
        public Object platform;
        public String contact_email;
        public Object logo;
        public String share_content;
        public String link;
        public String redirect_url;
        public boolean has_been_discarded;
        public boolean enable_jpush;
        /**
         * Icons and options each keep their list under a data field, so the icon entries are
         * reached as icons.data and may be null at either level.
         */
        public IconsBean icons;
        public OptionsBean options;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the String field under a declared type of Object, so callers must cast to use it
         * as text, while the setter takes a String.
         */
        public Object getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Object getPlatform() {
            return platform;
        }

        public void setPlatform(Object platform) {
            this.platform = platform;
        }

        /**
         * Declared as Object over a String field, like getPackage_name, so text use needs a cast.
         */
        public Object getContact_email() {
            return contact_email;
        }

        public void setContact_email(String contact_email) {
            this.contact_email = contact_email;
        }

        public Object getLogo() {
            return logo;
        }

        public void setLogo(Object logo) {
            this.logo = logo;
        }

        /**
         * Also declared as Object over a String field; the setter takes a String.
         */
        public Object getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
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
         * Public-field wrapper around the icon list. The list is null until set, and each DataBean
         * has public fields only, with no accessors.
         */
        public static class IconsBean {
            public List<DataBean> data;

            public static class DataBean {

                public int client_id;
                public String created_at;
                /**
                 * deleted_at is Object, so it is null when unset and otherwise keeps whatever
                 * runtime type was assigned.
                 */
                public Object deleted_at;
                public int id;
                public String name;
                public String slug;
                public String updated_at;
                public String url;

            }
        }

        /**
         * Same wrapper shape as IconsBean, but its items are DataBeanX, which add icon_url,
         * redirect_type, redirect_url and value to the id, name and timestamp fields.
         */
        public static class OptionsBean {
            public List<DataBeanX> data;

            public static class DataBeanX {

                public int client_id;
                public String created_at;
                public Object deleted_at;
                public String icon_url;
                public int id;
                public String name;
                public String redirect_type;
                public String redirect_url;
                public String updated_at;
                public String value;

            }
        }
    }

    /**
     * Meta record holding policy and terms links, description texts, a flag about ordering after a
     * ban, and insta settings. Most fields have a getter and setter; the rest are reachable only
     * as public fields.
     */
    public static class MetaBean {

        public String drainage_description;
        public String private_policy_description;
        public String term_of_service_url;
        public boolean allow_place_orders_after_banned;
        public String privacy_policy_url;
        public String insta_end_url;
        public String insta_regular;
        public String insta_split_start;
        public String insta_split_end;
        /**
         * insta_end_url_onetap has no getter or setter, so it is read and written only through
         * this public field.
         */
        public String insta_end_url_onetap;
        /**
         * A second insta_login_type_old separate from the outer class's field; setting one leaves
         * the other unchanged.
         */
        public boolean insta_login_type_old;
        public String insta_start_url;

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

        /**
         * This pair reads and writes private_policy_description. Under JavaBeans naming, though,
         * it forms a property called public_policy_description, so tools that pair accessors with
         * fields by name will not match it to this field.
         */
        public String getpublic_policy_description() {
            return private_policy_description;
        }

        public void setpublic_policy_description(String private_policy_description) {
            this.private_policy_description = private_policy_description;
        }
    }
}
