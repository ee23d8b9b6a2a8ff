/*
 * Carries an account's id and name between components as a Parcelable, written and read in the
 * same order.
 */
package com.zaltavik.mindjoy.model.bean

import android.os.Parcel
import android.os.Parcelable

class AccountBean(val id: Long, val name: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<AccountBean> {
        /**
         * Reads in the order writeToParcel wrote, id then name; a null name becomes an empty
         * string.
         */
        override fun createFromParcel(source: Parcel): AccountBean = AccountBean(source.readLong(), source.readString().orEmpty())

        override fun newArray(size: Int): Array<AccountBean?> = arrayOfNulls(size)
    }
}
