/*
 * Describes a release record for a client: version, links, download and share text, and flags such
 * as maintenance_mode, force_update and is_beta_testing that callers can check. It extends
 * BaseData and nests ClientBean for the owning client's details.
 */
package com.prilelix.myeditlibrary.beanbean;

public class VersionUpdateData extends BaseData {

    public int id;
    public String name;
    public String version;
    public String link;
    public String share_content;
    /**
     * Typed as Object, so any value type is held without conversion. The same holds for
     * ClientBean's logo and user_id.
     */
    public Object logo;
    public String contact_email;
    public int client_id;
    public String description;
    public String created_at;
    public String updated_at;
    public String redirect_url;
    public boolean maintenance_mode;
    public boolean force_update;
    public String insta_regular;
    public boolean insta_login_type_old;
    public String insta_start_url;
    public String insta_end_url;
    public String download_link;
    public boolean is_beta_testing;
    public boolean has_been_discarded;
    public ClientBean client;

    /**
     * Repeats several top-level fields, such as name, link and redirect_url, for the client
     * itself.
     */
    public static class ClientBean {

        public int id;
        public String name;
        public String link;
        public String share_content;
        public Object logo;
        public String contact_email;
        public String description;
        public String redirect_url;
        public Object user_id;
        public String platform;
        public String package_name;
        public boolean has_been_discarded;
        public boolean enable_jpush;
    }
}
