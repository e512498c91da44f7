/*
 * Carries the email and enterprise flag between screens as a hand-written Parcelable.
 */
package com.server.auditor.ssh.client.models.account

import android.os.Parcel
import android.os.Parcelable

/**
 * The account server's answer for an email: what the enter-password step signs in with.
 */
data class AuthenticationModel(val email: String, val isEnterprise: Boolean) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        // The flag travels as an int of 1 or 0, and createFromParcel must read the fields in the
        // same order they are written here.
        dest.writeInt(if (isEnterprise) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthenticationModel> {
            override fun createFromParcel(source: Parcel) =
                AuthenticationModel(source.readString().orEmpty(), source.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<AuthenticationModel>(size)
        }
    }
}
