/*
 * Saves and loads a ContactDetail record under the property key "profile" through PropertyDao,
 * stored as the byte frame from XmlRecord.toBytes. A loaded record is converted with
 * UserInfoMapper.toWrapper.
 */
package com.tordavio.android.gmip.support;

import android.content.Context;

import com.tordavio.android.contact.model.ContactBuilder;
import com.tordavio.android.gmip.converter.UserInfoMapper;
import com.tordavio.android.gmip.data.ump.ContactDetail;
import com.tordavio.android.service.contact.PropertyDao;

public class ProfileStore {
    public static ContactBuilder loadProfile(Context ctx) {
        PropertyDao dao = new PropertyDao(ctx);
        ContactDetail dto;
        try {
            dto = (ContactDetail) new ContactDetail().fromBytes((byte[]) dao.getProperty("profile"));
        } finally {
            dao.close();
        }

        return UserInfoMapper.toWrapper(dto);
    }

    public static void saveProfile(Context ctx, ContactDetail pro) {
        PropertyDao dao = new PropertyDao(ctx);
        dao.setProperty("profile", pro.toBytes());
        dao.close();
    }
}
