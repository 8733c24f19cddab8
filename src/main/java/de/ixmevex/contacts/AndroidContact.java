/*
 * Collects one contact. Only the id is set at construction; the other fields are filled step by
 * step through setters. Each nested class builds one typed entry from a row of a data cursor,
 * reading DATA1 as the value and DATA2 as the type. fromCursor returns null when DATA1 is empty,
 * so a caller building a list must skip null results. compareTo gives the display order.
 */
package de.ixmevex.contacts;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.List;

/**
 * A contact of the device, gathered by {@link ContactsClient} from its data rows. Contacts sort by
 * name, ignoring case, with unnamed ones last, then by id.
 */
public class AndroidContact implements Comparable<AndroidContact> {

    /**
     * The only field set in the constructor and the final tie-breaker in compareTo, so contacts
     * with equal names still have a fixed order.
     */
    private final long contactId;
    /**
     * Null or empty counts as unnamed in compareTo.
     */
    private String name;
    private String company;
    private byte[] thumbnailPhotoData;
    private long displayPhotoFileId;
    /**
     * The lists are null until their setters run. The getters return the stored reference as it
     * is, without copying.
     */
    private List<Phone> phoneNumbers;
    private List<Email> emailAddresses;
    private List<Website> websites;
    private List<Address> addresses;

    public AndroidContact(long contactId) {
        this.contactId = contactId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setThumbnailPhotoData(byte[] thumbnailPhotoData) {
        this.thumbnailPhotoData = thumbnailPhotoData;
    }

    public void setDisplayPhotoFileId(long displayPhotoFileId) {
        this.displayPhotoFileId = displayPhotoFileId;
    }

    public List<Phone> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<Phone> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<Email> getEmailAddresses() {
        return emailAddresses;
    }

    public void setEmailAddresses(List<Email> emailAddresses) {
        this.emailAddresses = emailAddresses;
    }

    public List<Website> getWebsites() {
        return websites;
    }

    public void setWebsites(List<Website> websites) {
        this.websites = websites;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    @Override
    public int compareTo(AndroidContact other) {
        // Named contacts come before unnamed ones: "anna" against "" gives -1, and the reverse
        // gives 1. Two unnamed contacts skip the name step with 0 and fall through to the id.
        boolean named = !TextUtils.isEmpty(name);
        boolean otherNamed = !TextUtils.isEmpty(other.name);
        if (named != otherNamed) {
            return named ? -1 : 1;
        }
        int byName = named ? name.compareToIgnoreCase(other.name) : 0;
        // Equal names decide by id. For example, "Anna" with id 7 against "ANNA" with id 3 gives 0
        // by name, so Long.compare(7, 3) returns 1 and id 3 sorts first.
        return byName != 0 ? byName : Long.compare(contactId, other.contactId);
    }

    /** The DATA1 text of a row, or null if it is empty. */
    private static String data1(Cursor cursor) {
        // The cursor must be positioned on a data row. Empty text is also mapped to null, which is
        // what makes fromCursor drop the row.
        String value = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
        return TextUtils.isEmpty(value) ? null : value;
    }

    /** The DATA2 type of a row, 0 where the column is missing or empty. */
    private static int data2(Cursor cursor) {
        int index = cursor.getColumnIndex(ContactsContract.Data.DATA2);
        // The index is checked first because DATA2 may be absent from the projection (index -1). A
        // null cell also yields 0 rather than being passed to getInt.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    /** A phone number with its CommonDataKinds.Phone type. */
    public static class Phone {
        private final String number;
        private final int type;

        /**
         * The private constructors leave fromCursor as the only way to build these entries, so
         * every entry holds non-empty text.
         */
        private Phone(String number, int type) {
            this.number = number;
            this.type = type;
        }

        /** Null for a row without a number. */
        public static Phone fromCursor(Cursor cursor) {
            String number = data1(cursor);
            return number == null ? null : new Phone(number, data2(cursor));
        }
    }

    /** An email address with its CommonDataKinds.Email type. */
    public static class Email {
        private final String address;
        private final int type;

        private Email(String address, int type) {
            this.address = address;
            this.type = type;
        }

        /** Null for a row without an address. */
        public static Email fromCursor(Cursor cursor) {
            String address = data1(cursor);
            return address == null ? null : new Email(address, data2(cursor));
        }
    }

    /** A website URL with its CommonDataKinds.Website type. */
    public static class Website {
        private final String url;
        private final int type;

        private Website(String url, int type) {
            this.url = url;
            this.type = type;
        }

        /** Null for a row without a URL. */
        public static Website fromCursor(Cursor cursor) {
            String url = data1(cursor);
            return url == null ? null : new Website(url, data2(cursor));
        }
    }

    /** A postal address, formatted, with its CommonDataKinds.StructuredPostal type. */
    public static class Address {
        private final String formattedAddress;
        private final int type;

        private Address(String formattedAddress, int type) {
            this.formattedAddress = formattedAddress;
            this.type = type;
        }

        /** Null for a row without an address. */
        public static Address fromCursor(Cursor cursor) {
            String formattedAddress = data1(cursor);
            // For postal rows DATA1 is the formatted-address column, so the text is kept as it is
            // and not rebuilt from its parts.
            return formattedAddress == null ? null : new Address(formattedAddress, data2(cursor));
        }
    }
}
