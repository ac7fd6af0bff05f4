/*
 * Keeps the signed-in user's tokens and profile in two private SharedPreferences files: one for
 * the user token, refresh data and profile fields, the other only for the app-level login token.
 * Writers (saveToken, saveUserInfo, refreshUserInfo and the setters) batch their puts in one
 * editor and call apply. The getters each read one key back, with an empty, zero or false default.
 * An instance can only be built after Suppt.instance is set, and building it also publishes it
 * through the companion's instance for static access. clearToken empties only the user file, so
 * the app token outlives it.
 */
package com.prilelix.myeditlibrary.httpbase

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.prilelix.myeditlibrary.Suppt
import com.prilelix.myeditlibrary.beanbean.RefreshUserData
import com.prilelix.myeditlibrary.beanbean.TokenData
import com.prilelix.myeditlibrary.beanbean.UserInfoData
import com.prilelix.myeditlibrary.utilutil.RizhiGongju

//token-uid 管理类  存在SharedPreferences
class UserTokenManager {
    /**
     * Holds the user token fields, profile fields, posts JSON and post id; this is the file that
     * clearToken empties.
     */
    private val preferences: SharedPreferences
    /**
     * Holds only the app login token under APP_TOKEN, kept in its own file so that emptying the
     * user file leaves it in place.
     */
    private val Apppreferences: SharedPreferences
    init {
        // The !! makes construction throw if Suppt.instance has not been set yet, so this class
        // can only be created after that.
        val context: Context = Suppt.instance!!
        RizhiGongju.e("MyApplication.getInstance()")
        preferences = context.getSharedPreferences("sharePreferences_oooppp", Context.MODE_PRIVATE)
        Apppreferences = context.getSharedPreferences("sharePreferences_app_token", Context.MODE_PRIVATE)
        // Published once the preference files are open (the request threads read it), and each new
        // construction replaces the previous instance.
        instance = this
    }
    /**
     * The literal key equals TOKEN_REFRESH, so this returns the same value as getTokenRefresh.
     */
    val refreshToken: String?
        get() = preferences.getString("refreshToken", "")
    /**
     * The four token fields go into one editor; apply updates the in-memory map at once and writes
     * to disk in the background, so a following getTokenAccess already sees the new value.
     */
    fun saveToken(tokenBean: TokenData) {
        try {
            Suppt.instance!!.applicationContext.packageManager
                .getPackageInfo(Suppt.instance!!.applicationContext.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val editor = preferences.edit()
        editor.putString(TOKEN_ACCESS, tokenBean.access_token)
        editor.putString(TOKEN_REFRESH, tokenBean.refresh_token)
        editor.putString(TOKEN_TYPE, tokenBean.token_type)
        // expires_in is kept as text, e.g. 3600 is stored as "3600", and getTokenExpiresIn returns
        // it as that string.
        editor.putString(TOKEN_EXPIRES_IN, tokenBean.expires_in.toString() + "")
        editor.apply()
    }
    /**
     * Only access_token is kept from the TokenData; the key written has the same text as
     * APP_TOKEN, which getTokenAccessApp reads from this same file.
     */
    fun saveAppToken(tokenBean: TokenData) {//应用登录token
        try {
            Suppt.instance!!.applicationContext.packageManager
                .getPackageInfo(Suppt.instance!!.applicationContext.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val editor = Apppreferences.edit()
        editor.putString("app_accessToken_tag3", tokenBean.access_token)
        editor.apply()
    }
    /**
     * True once saveToken has stored a non-empty access token; after clearToken the key is gone
     * and the empty default makes this false.
     */
    val isAccessTokenExist: Boolean
        get() {
            val accessToken = preferences.getString(TOKEN_ACCESS, "")
            return accessToken!!.isNotEmpty()
        }

    /**
     * Passing null removes the key, after which getUserPostId returns the empty default.
     */
    fun saveUserPostId(idStr: String?) {
        val editor = preferences.edit()
        editor.putString(USER_POST_ID, idStr)
        editor.apply()
    }

    /**
     * The clear() in the same editor empties the whole user file when applied: tokens, profile,
     * posts JSON and post id. The app token file is not touched.
     */
    fun clearToken() {
        val token = preferences.getString("accessToken", "")
        val editor = preferences.edit()
        editor.remove(token)
        editor.remove(getUserPosts())
        editor.clear()
        editor.apply()
    }

    /**
     * Overwrites the same profile keys as saveUserInfo but leaves the paging flag, next-page URL
     * and posts JSON as they were. It reads account.amount with no null check, so both must be
     * present.
     */
    fun refreshUserInfo(userBean: RefreshUserData) {
        val editor = preferences.edit()
        // A null text field is stored as absent, so its getter returns the empty default.
        editor.putString(USER_ID, userBean.id.toString() + "")
        editor.putString(USER_FID, userBean.fid.toString() + "")
        editor.putString(USER_NICKNAME, userBean.name)
        editor.putString(USER_FULL_NAME, userBean.full_name)
        editor.putString(USER_AVATAR, userBean.avatar)
        editor.putString(USER_BIOGRAPHY, userBean.biography)
        editor.putInt(USER_FOLLOWINGS_COUNT, userBean.followings_count)
        editor.putInt(USER_FOLLOWERS_COUNT, userBean.followers_count)
        editor.putInt(USER_MEDIA_COUNT, userBean.media_count)
        editor.putBoolean(USER_IS_PRIVATE, userBean.is_private)
        editor.putBoolean(USER_BOUND_EMAIL, userBean.bound_email)
        editor.putBoolean(USER_IS_VERIFIED, userBean.is_verified)
        editor.putBoolean(USER_NAME_HAS_CHANGED, userBean.name_has_changed)
        editor.putString(USER_LAST_LOGGED_AT, userBean.last_logged_at)
        editor.putString(USER_LAST_ACTIVED_AT, userBean.last_actived_at)
        editor.putString(USER_CREATED_AT, userBean.created_at)
        editor.putInt(USER_NOTIFICATION_COUNT, userBean.notification_count)
        editor.putString(USER_UPDATED_AT, userBean.updated_at)
        editor.putInt(USER_FORMATTED, userBean.account.amount.formatted)
        editor.apply()
    }

    /**
     * 保存
     * @param userBean UserInfoData
     */
    fun saveUserInfo(userBean: UserInfoData) {
        // Besides the single profile keys, this stores paging state from meta and the whole
        // UserInfoData as JSON under USER_POSTS, which getUserPosts returns.
        RizhiGongju.e("token save user info")
        val editor = preferences.edit()
        editor.putString(USER_ID, userBean.id.toString() + "")
        editor.putString(USER_FID, userBean.fid.toString() + "")
        editor.putString(USER_NICKNAME, userBean.name)
        editor.putString(USER_FULL_NAME, userBean.full_name)
        editor.putString(USER_AVATAR, userBean.avatar)
        editor.putString(USER_BIOGRAPHY, userBean.biography)
        editor.putInt(USER_FOLLOWINGS_COUNT, userBean.followings_count)
        editor.putInt(USER_FOLLOWERS_COUNT, userBean.followers_count)
        editor.putInt(USER_MEDIA_COUNT, userBean.media_count)
        editor.putBoolean(USER_IS_PRIVATE, userBean.is_private)
        editor.putBoolean(USER_IS_VERIFIED, userBean.is_verified)
        editor.putBoolean(USER_BOUND_EMAIL, userBean.bound_email)
        editor.putBoolean(USER_NAME_HAS_CHANGED, userBean.name_has_changed)
        editor.putString(USER_LAST_LOGGED_AT, userBean.last_logged_at)
        editor.putString(USER_LAST_ACTIVED_AT, userBean.last_actived_at)
        editor.putString(USER_CREATED_AT, userBean.created_at)
        editor.putString(USER_UPDATED_AT, userBean.updated_at)
        editor.putInt(USER_NOTIFICATION_COUNT, userBean.notification_count)
        editor.putBoolean(USER_HAS_NEXT_PAGE, userBean.meta.has_next_page)
        // If next_page_url is null, toString stores the text null rather than leaving the key
        // absent, so getUserNextPageUrl returns that text instead of the empty default.
        editor.putString(USER_NEXT_PAGE_URL, userBean.meta.next_page_url.toString() + "")
        RizhiGongju.e("save next post url ： " + userBean.meta.next_page_url)
        // When account or amount is null, USER_FORMATTED is not written and the value stored
        // earlier stays.
        if (userBean.account != null) {
            if (userBean.account.amount != null) {
                editor.putInt(USER_FORMATTED, userBean.account.amount.formatted)
            }
        }
        // Gson serializes every field of userBean, account and meta included; the JSON is saved in
        // the same apply as the single keys.
        val gson = Gson()
        val data = gson.toJson(userBean)
        RizhiGongju.e("rvCommonAdapterPost ： save data: $data")
        editor.putString(USER_POSTS, data)
        editor.apply()
    }
    // Kotlin callers also read these as properties, in the Java getter form.
    val tokenAccess: String @JvmName("tokenAccessProperty") get() = getTokenAccess()!!
    val tokenAccessApp: String @JvmName("tokenAccessAppProperty") get() = getTokenAccessApp()!!
    val userId: String @JvmName("userIdProperty") get() = getUserId()!!
    val userNickname: String @JvmName("userNicknameProperty") get() = getUserNickname()!!
    val userAvatar: String @JvmName("userAvatarProperty") get() = getUserAvatar()!!
    val userNotificationCount: Int @JvmName("userNotificationCountProperty") get() = getUserNotificationCount()
    val userHasNextPage: Boolean @JvmName("userHasNextPageProperty") get() = getUserHasNextPage()
    val userNextPageUrl: String @JvmName("userNextPageUrlProperty") get() = getUserNextPageUrl()!!
    val userPosts: String @JvmName("userPostsProperty") get() = getUserPosts()!!
    val userPostId: String @JvmName("userPostIdProperty") get() = getUserPostId()!!
    val formatted: Int @JvmName("formattedProperty") get() = getFormatted()
    /**
     * The photo user getters read their own keys in the same user file, with empty and zero
     * defaults.
     */
    fun getPhotoUserId(): String? {
        return preferences.getString(PHOTO_USER_ID, "")
    }
    fun getPhotoUserCoin(): Int {
        return preferences.getInt(PHOTO_USER_DIAMONDS_NUM, 0)
    }
    /**
     * Returns the key constant itself rather than a stored value; getUserWx and
     * getUserViosationCode work the same way.
     */
    fun getInviteCode(): String {
        return INVITE_CODE
    }
    fun getUserTel(): String? {
        return preferences.getString(USER_TEL, "")
    }
    fun getUserType(): Int {
        return preferences.getInt(USER_TYPE, 0)
    }
    fun getUserViosationCode(): String {
        return USER_VIOSATION_CODE
    }
    fun getUserWx(): String {
        return USER_WX
    }
    fun getVipStatus(): String? {
        return preferences.getString(VIP_STATUS, "")
    }
    fun getUserId(): String? {
        return preferences.getString(USER_ID, "")
    }
    fun getUserNotificationCount(): Int {
        return preferences.getInt(USER_NOTIFICATION_COUNT, 0)
    }
    fun getStarlevel(): String? {
        return preferences.getString(STARLEVEL, "")
    }
    fun getBirthday(): String? {
        return preferences.getString(BIRTHDAY, "")
    }
    fun getUserNickname(): String? {
        return preferences.getString(USER_NICKNAME, "")
    }
    fun getUserHead(): String? {
        return preferences.getString(USER_HEAD, "")
    }
    /**
     * USER_HEAD is a separate key from USER_AVATAR, which the profile savers fill; only this
     * setter and getUserHead use it.
     */
    fun setUserHead(headPath: String?) {
        val editor = preferences.edit()
        editor.putString(USER_HEAD, headPath)
        editor.apply()
    }

    /**
     * This shares its key with the name saved by saveUserInfo and refreshUserInfo, so whichever
     * call writes last wins.
     */
    fun setNickName(nickname: String?) {
        val editor = preferences.edit()
        editor.putString(USER_NICKNAME, nickname)
        editor.apply()
    }

    /**
     * The argument must be non-null, because formatted!! throws otherwise. It shares
     * USER_FORMATTED with the amount saved from account data.
     */
    fun setFormatted(formatted: Int?) {
        val editor = preferences.edit()
        editor.putInt(USER_FORMATTED, formatted!!)
        editor.apply()
    }

    fun setBirthday(birthday: String?) {
        val editor = preferences.edit()
        editor.putString(BIRTHDAY, birthday)
        editor.apply()
    }

    fun getUserCode(): String? {
        return preferences.getString(USER_CODE, "")
    }

    /**
     * The earnings and growth keys are read with getFloat, so they must have been stored as
     * floats; SharedPreferences throws ClassCastException for another stored type.
     */
    fun getUserGrowth(): Float {
        return preferences.getFloat(USER_GROWTH, 0f)
    }

    fun getUserEarnAll(): Float {
        return preferences.getFloat(USER_EARN_ALL, 0f)
    }

    fun getUserEarnOne(): Float {
        return preferences.getFloat(USER_EARN_ONE, 0f)
    }

    fun getUserEarnTwo(): Float {
        return preferences.getFloat(USER_EARN_TWO, 0f)
    }

    fun getUserEarnThree(): Float {
        return preferences.getFloat(USER_EARN_THREE, 0f)
    }

    fun getTokenAccess(): String? {
        return preferences.getString(TOKEN_ACCESS, "")
    }
    /**
     * This reads from the app file rather than the user file, so its value survives clearToken.
     */
    fun getTokenAccessApp(): String? {
        return Apppreferences.getString(APP_TOKEN, "")
    }

    fun getTokenRefresh(): String? {
            return preferences.getString(TOKEN_REFRESH, "")
    }

    fun getTokenExpiresIn(): String? {
        return preferences.getString(TOKEN_EXPIRES_IN, "")
    }

    fun getUserFid(): String? {
        return preferences.getString(USER_FID, "")
    }

    fun getUserFullName(): String? {
        return preferences.getString(USER_FULL_NAME, "")
    }

    fun getUserAvatar(): String? {
        return preferences.getString(USER_AVATAR, "")
    }

    fun getUserBiography(): String? {
        return preferences.getString(USER_BIOGRAPHY, "")
    }

    fun getUserFollowingsCount(): Int {
        return preferences.getInt(USER_FOLLOWINGS_COUNT, 0)
    }

    fun getUserFollowersCount(): Int {
        return preferences.getInt(USER_FOLLOWERS_COUNT, 0)
    }

    fun getUserMediaCount(): Int {
        return preferences.getInt(USER_MEDIA_COUNT, 0)
    }

    fun getUserIsPrivate(): Boolean {
        return preferences.getBoolean(USER_IS_PRIVATE, false)
    }

    fun getUserIsVerified(): Boolean {
        return preferences.getBoolean(USER_IS_VERIFIED, false)
    }

    fun getUserNameHasChanged(): Boolean {
        return preferences.getBoolean(USER_NAME_HAS_CHANGED, false)
    }

    fun getUserLastLoggedAt(): String? {
        return preferences.getString(USER_LAST_LOGGED_AT, "")
    }

    fun getUserLastActivedAt(): String? {
        return preferences.getString(USER_LAST_ACTIVED_AT, "")
    }

    fun getUserCreatedAt(): String? {
        return preferences.getString(USER_CREATED_AT, "")
    }

    fun getUserUpdatedAt(): String? {
        return preferences.getString(USER_UPDATED_AT, "")
    }
    /**
     * Returns false both when meta reported no next page and when no user info has been saved yet.
     */
    fun getUserHasNextPage(): Boolean {
        return preferences.getBoolean(USER_HAS_NEXT_PAGE, false)
    }
    fun getUserBoundEmail(): Boolean {
        return preferences.getBoolean(USER_BOUND_EMAIL, false)
    }
    fun getUserNextPageUrl(): String? {
        return preferences.getString(USER_NEXT_PAGE_URL, "")
    }
    fun getUserPosts(): String? {
        return preferences.getString(USER_POSTS, "")
    }
    fun getFormatted(): Int {
        return preferences.getInt(USER_FORMATTED, 0)
    }
    /**
     * Reads the same key as getBirthday; getSTARLEVEL likewise mirrors getStarlevel.
     */
    fun getBIRTHDAY(): String? {
        return preferences.getString(BIRTHDAY, "")
    }
    fun getSTARLEVEL(): String? {
        return preferences.getString(STARLEVEL, "")
    }
    /**
     * Reads APP_TOKEN_STRING from the user file, not the app file, so clearToken removes it.
     */
    fun getAppTokenString(): String? {
        return preferences.getString(APP_TOKEN_STRING, "")
    }

    fun getUserPostId(): String? {
        return preferences.getString(USER_POST_ID, "")
    }

    /**
     * The key names are shared by all instances. TOKEN_ACCESS, USER_FORMATTED and the app token
     * keys are public so that other code can address the same entries.
     */
    companion object {

        private const val INVITE_CODE = "inviteCode"

        /**
         * Has the same text as TOKEN_ACCESS_APP below and as the literal that clearToken reads.
         */
        const val TOKEN_ACCESS = "accessToken"
        private const val TOKEN_REFRESH = "refreshToken"
        private const val TOKEN_TYPE = "tokenType"
        private const val TOKEN_EXPIRES_IN = "expiresIn"

        private const val USER_ID = "userId"
        private const val USER_TYPE = "userType"
        private const val USER_FID = "fid"
        private const val USER_NICKNAME = "name"
        private const val USER_FULL_NAME = "full_name"
        private const val USER_AVATAR = "avatar"
        private const val USER_BIOGRAPHY = "biography"
        private const val USER_FOLLOWINGS_COUNT = "followings_count"
        private const val USER_FOLLOWERS_COUNT = "followers_count"
        private const val USER_MEDIA_COUNT = "media_count"
        private const val USER_IS_PRIVATE = "is_private"
        private const val USER_IS_VERIFIED = "is_verified"
        private const val USER_HAS_NEXT_PAGE = "has_next_page"
        private const val USER_BOUND_EMAIL = "bound_email"
        private const val USER_NEXT_PAGE_URL = "next_page_url"
        private const val USER_NAME_HAS_CHANGED = "name_has_changed"
        private const val USER_LAST_LOGGED_AT = "last_logged_at"
        private const val USER_LAST_ACTIVED_AT = "last_actived_at"
        private const val USER_CREATED_AT = "created_at"
        private const val USER_UPDATED_AT = "updated_at"
        private const val USER_NOTIFICATION_COUNT = "notification_count"
        private const val USER_GROWTH = "growthValue"
        private const val USER_HEAD = "headUrl"
        private const val USER_TEL = "tel"
        private const val USER_VIOSATION_CODE = ""
        private const val USER_WX = "WechatAcct"
        private const val VIP_STATUS = "vipStatus"
        private const val USER_CODE = "userCOde"
        private const val USER_POSTS = "posts"
        private const val USER_EARN_ALL = "earnAll"
        private const val USER_POST_ID = "post_id_str"
        private const val USER_EARN_ONE = "earnOne"
        private const val USER_EARN_TWO = "earnTwo"
        private const val USER_EARN_THREE = "earnThree"
        private const val BIRTHDAY = "birthday"
        private const val STARLEVEL = "StarLevel"
        const val USER_FORMATTED = "formatted"

        // photo相机 user表
        private const val PHOTO_USER_ID = "photo_user_id"
        private const val PHOTO_USER_NAME = "photo_user_client_name"
        private const val PHOTO_USER_DIAMONDS_NUM = "photo_user_client_diamonds_num"
        private const val PHOTO_USER_CLIENT_ID = "photo_user_client_id"

        @JvmStatic
        @get:JvmName("instance")
        var instance: UserTokenManager? = null

        /**
         * Returns the same reference as instance, so it is also null before any manager is built.
         */
        @JvmStatic
        fun getInstance() = instance

        // app_token app 登录
        const val APP_TOKEN = "app_accessToken_tag3"
        // token  app
        const val TOKEN_ACCESS_APP = "accessToken"
        private const val APP_TOKEN_STRING = "appTokenString"

    }
}
