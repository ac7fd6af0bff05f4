/*
 * Presenter with no members of its own, bound to RxBaseView through RxBaseShixian.
 */
package com.prilelix.myeditlibrary.presenterpp;

import com.prilelix.myeditlibrary.basebase.RxBaseShixian;
import com.prilelix.myeditlibrary.basebase.RxBaseView;

public class PresenterMessage extends RxBaseShixian<RxBaseView> {

}
