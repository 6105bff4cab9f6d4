/*
 * Joins the non-empty parts of an Android Address into one line separated by single spaces, in
 * this order: feature name, each address line, locality, admin area, country. Parts that are blank
 * or the text "null" are left out. For feature "A", one line "B" and country "C" the result is "A
 * B C".
 */
package com.cyvotia.app244832.util;

import android.location.Address;

public final class AddressFormatter {

    public static final String formatAddress(Address address) {
        StringBuilder formattedAddress = new StringBuilder();

        if (!StringUtils.isBlankOrNull(address.getFeatureName())) {
            formattedAddress.append(address.getFeatureName()).append(" ");
        }
        
        // getMaxAddressLineIndex is -1 when there are no lines, so the loop then does nothing.
        for (int i=0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StringUtils.isBlankOrNull(address.getAddressLine(i))) {
                formattedAddress.append(address.getAddressLine(i)).append(" ");
            }
        }
        
        if (!StringUtils.isBlankOrNull(address.getLocality())) {
            formattedAddress.append(address.getLocality()).append(" ");
        }
        
        if (!StringUtils.isBlankOrNull(address.getAdminArea())) {
            formattedAddress.append(address.getAdminArea()).append(" ");
        }
        
        if (!StringUtils.isBlankOrNull(address.getCountryName())) {
            formattedAddress.append(address.getCountryName()).append(" ");
        }

        // trim drops the space appended after the last part.
        return formattedAddress.toString().trim();
    }
}
