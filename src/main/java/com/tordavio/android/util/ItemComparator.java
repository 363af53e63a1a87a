/*
 * Orders contacts by the first character of organization2, then by family name, then by the first
 * character of the given name, and finally by the whole organization2 string. compare casts both
 * arguments to Contact.
 */
package com.tordavio.android.util;

import com.tordavio.android.contact.model.Contact;

import java.util.Comparator;

public class ItemComparator implements Comparator {

    public int compareItems(final Contact grouped1, final Contact grouped2) {

        int result = 0;
        // Both contacts need a non-empty organization2, since charAt(0) throws otherwise.
        final char firstLetter1 = grouped1.getOrganization2().charAt(0);
        final char firstLetter2 = grouped2.getOrganization2().charAt(0);

        if (firstLetter1 < firstLetter2) {
            result = -1; // Item 1 sorts First
        } else if (firstLetter1 > firstLetter2) {
            result = 1; // Item 2 sorts First
        } else {
            final String lastName1 = grouped1.getFamilyName();
            final String lastName2 = grouped2.getFamilyName();

            // An empty family name orders before any non-empty one, and two empty family names
            // compare equal without looking at given names.
            final int char1 = lastName1.length();
            final int char2 = lastName2.length();

            // An empty last name sorts first.
            if (char1 == 0) {
                if (char2 != 0) {
                    result = -1; // Item 1 sorts First
                } else {
                    result = 0;
                }
            } else if (char2 == 0) {
                result = 1; // Item 2 sorts First
            } else {
                result = lastName1.compareTo(lastName2);

                // Same Last names? Sort by First Name, then.
                if (result == 0) {
                    final char firstName1 = grouped1.getGivenName().charAt(0);
                    final char firstName2 = grouped2.getGivenName().charAt(0);

                    if (firstName1 < firstName2) {
                        result = -1;
                    } else if (firstName1 > firstName2) {
                        result = 1;
                    } else {
                        // Example: the organizations Sales and Support share S. If their family
                        // names and given-name initials also match, Sales orders first because a
                        // precedes u.
                        result = grouped1.getOrganization2().compareTo(
                                grouped2.getOrganization2());
                    }
                }
            }
        }

        return result;
    }

    @Override
    public int compare(final Object object1, final Object object2) {
        return this.compareItems((Contact) object1, (Contact) object2);

    }
}
