/*
 * Reads the system contacts provider and turns its rows into AndroidContact objects. Each public
 * query picks a set of ContactsContract.Data rows, either directly or after looking up contact IDs
 * in the email table. It then hands the cursor to getAndroidContactsFromCursor, which groups rows
 * by contact ID and fills in phones, emails, name, photo, company, websites and addresses by MIME
 * type. Every cursor opened here is closed in a finally block, so the returned collection holds no
 * cursor.
 */
package de.ixmevex.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import de.ixmevex.databaseutility.DbUtil;
import de.ixmevex.logger.L;
import de.ixmevex.utility.util.IOUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides search functionality on the Contact database of the system.
 */
public class ContactsClient {

	/**
	 * Taken once from the context in the constructor and shared by all queries.
	 */
	private final ContentResolver contentResolver;

	public ContactsClient(Context context) {
		this.contentResolver = context.getContentResolver();
	}

	/**
	 * Gets all AndroidContacts.
	 *
	 * @return all AndroidContacts.
	 */
	public Collection<AndroidContact> getContacts() {
		Cursor cursor = null;
		try {
			// With a null projection and selection, every column of every data row is returned, so
			// each contact arrives as several rows, one per data item.
			cursor = this.contentResolver.query(ContactsContract.Data.CONTENT_URI, null, null, null, null);
			return this.getAndroidContactsFromCursor(cursor);
		} finally {
			// Runs after the result is built, because getAndroidContactsFromCursor reads the
			// cursor fully before it returns; a null cursor from the query is passed here too.
			IOUtils.closeSilently(cursor);
		}
	}

	public Collection<AndroidContact> getContactsWithEmailAddresses() {
		Cursor cursor = null;
		Cursor emailCursor = null;
		try {
			// First of two steps: only the contact ID column of email rows is read, so a contact
			// with three emails yields its ID three times in the IN list.
			emailCursor = this.contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID}, null, null, null);

			// ContentResolver.query may return null, and that case returns an empty list just like
			// no match.
			if (emailCursor != null) {
				// Collect all contact IDs.
				final List<String> contactIds = new ArrayList<>(emailCursor.getCount());

				int contactIdColIndex = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
				while (emailCursor.moveToNext()) {
					contactIds.add(emailCursor.getString(contactIdColIndex));
				}

				L.v("getContactsWithEmailAddresses(): Found %d matching entries.", contactIds.size());

				// createWhereInSelection throws on an empty list, so this check turns "no email
				// rows" into an empty result instead of an exception.
				if (!contactIds.isEmpty()) {
					// Create a compound query for all contact IDs.
					String selection = DbUtil.createWhereInSelection(ContactsContract.Data.CONTACT_ID, contactIds);

					try {
						// The selection looks like contact_id IN ("3", "7"), with each ID quoted
						// as a string by DbUtil, so all data rows of the matched contacts are
						// loaded, not only their email rows.
						cursor = this.contentResolver.query(ContactsContract.Data.CONTENT_URI, null, selection, null,
								null);
						return this.getAndroidContactsFromCursor(cursor);
					} finally {
						IOUtils.closeSilently(cursor);
					}
				} else {
					L.v("getContactsWithEmailAddresses(): Found no matching entry.");
					// Return empty collection.
					return new ArrayList<>();
				}
			} else {
				L.v("getContactsWithEmailAddresses(): Found no matching entry.");
				// Return empty collection.
				return new ArrayList<>();
			}
		} finally {
			// Closes the ID cursor on every path, including the early empty returns and a second
			// query that throws.
			IOUtils.closeSilently(emailCursor);
		}
	}

	public Collection<AndroidContact> getContactsByEmailAddress(String emailAddress) {
		L.v("getContactsByEmailAddress(): emailAddress = %s", emailAddress);

		Cursor cursor = null;
		Cursor emailCursor = null;
		try {
			// The address is URL-encoded before it is appended, so characters such as a slash stay
			// inside one path segment of the lookup URI.
			Uri lookupUri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI,
					Uri.encode(emailAddress));
			emailCursor = this.contentResolver.query(lookupUri,
					new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID}, null, null, null);

			if (emailCursor != null) {
				// Collect all contact IDs.
				final List<String> contactIds = new ArrayList<>(emailCursor.getCount());

				int contactIdColIndex = emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID);
				while (emailCursor.moveToNext()) {
					contactIds.add(emailCursor.getString(contactIdColIndex));
				}

				L.v("getContactsByEmailAddress(): Found %d matching entries.", contactIds.size());

				if (!contactIds.isEmpty()) {
					// Create a compound query for all contact IDs.
					String selection = DbUtil.createWhereInSelection(ContactsContract.Data.CONTACT_ID, contactIds);

					try {
						cursor = this.contentResolver.query(ContactsContract.Data.CONTENT_URI, null, selection, null,
								null);
						return this.getAndroidContactsFromCursor(cursor);
					} finally {
						IOUtils.closeSilently(cursor);
					}
				} else {
					L.v("getContactsByEmailAddress(): Found no matching entry.");
					// Return empty collection.
					return new ArrayList<>();
				}
			} else {
				L.v("getContactsByEmailAddress(): Found no matching entry.");
				// Return empty collection.
				return new ArrayList<>();
			}
		} finally {
			IOUtils.closeSilently(emailCursor);
		}
	}

	/**
	 * Gets all starred AndroidContacts.
	 *
	 * @return all starred AndroidContacts.
	 */
	public Collection<AndroidContact> getStarredContacts() {
		Cursor cursor = null;
		// The placeholder is bound to "1", the value the provider stores for starred rows.
		String selection = ContactsContract.Data.STARRED + "=?";
		String[] selectionArgs = {"1"};

		try {
			cursor = this.contentResolver.query(ContactsContract.Data.CONTENT_URI, null, selection, selectionArgs,
					null);
			return this.getAndroidContactsFromCursor(cursor);
		} finally {
			IOUtils.closeSilently(cursor);
		}
	}

	/**
	 * Merges data rows into one AndroidContact per contact ID; a null cursor yields an empty list.
	 */
	private Collection<AndroidContact> getAndroidContactsFromCursor(Cursor cursor) {
		Map<Long, AndroidContact> contactsMap = new HashMap<>();

		if (cursor != null) {
			int contactIdColIndex = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
			int mimeTypeColIndex = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE);

			// Names
			int displayNameColIndex = cursor.getColumnIndex(ContactsContract.Data.DATA1);

			// Photo rows keep thumbnail bytes in PHOTO and a reference to the full-size image in
			// PHOTO_FILE_ID.
			int thumbnailColIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO);
			int displayPhotoFileIdColIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO_FILE_ID);

			// Organization (company)
			int companyColIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY);

			while (cursor.moveToNext()) {
				long contactId = cursor.getLong(contactIdColIndex);
				// The first row seen for an ID creates the contact, and later rows with that ID
				// add to the same object.
				if (!contactsMap.containsKey(contactId)) {
					AndroidContact androidContact = new AndroidContact(contactId);
					contactsMap.put(contactId, androidContact);
				}

				AndroidContact androidContact = contactsMap.get(contactId);
				String mimeType = cursor.getString(mimeTypeColIndex);

				// Rows of any other MIME type match no case and are skipped.
				switch (mimeType) {
					case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
						AndroidContact.Phone phone = AndroidContact.Phone.fromCursor(cursor);
						if (phone != null) {
							// Lists are created lazily, so a contact with no rows of a kind keeps
							// a null list, not an empty one.
							if (androidContact.getPhoneNumbers() == null) {
								androidContact.setPhoneNumbers(new ArrayList<AndroidContact.Phone>());
							}
							androidContact.getPhoneNumbers().add(phone);
						}
						break;

					case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
						AndroidContact.Email email = AndroidContact.Email.fromCursor(cursor);
						if (email != null) {
							if (androidContact.getEmailAddresses() == null) {
								androidContact.setEmailAddresses(new ArrayList<AndroidContact.Email>());
							}
							androidContact.getEmailAddresses().add(email);
						}
						break;

					case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE:
						// For structured name rows, DATA1 holds the display name; a null is stored
						// as an empty string, and when there are several name rows the last one
						// read wins.
						String name = cursor.getString(displayNameColIndex);
						if (null == name) {
							name = "";
						}
						androidContact.setName(name);
						break;

					case ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE:
						androidContact.setThumbnailPhotoData(cursor.getBlob(thumbnailColIndex));
						androidContact.setDisplayPhotoFileId(cursor.getLong(displayPhotoFileIdColIndex));
						break;

					case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE:
						// COMPANY is the same DATA1 column the name case reads, but it is read
						// here only for organization rows.
						androidContact.setCompany(cursor.getString(companyColIndex));
						break;

					case ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE:
						AndroidContact.Website website = AndroidContact.Website.fromCursor(cursor);
						if (website != null) {
							if (androidContact.getWebsites() == null) {
								androidContact.setWebsites(new ArrayList<AndroidContact.Website>());
							}
							androidContact.getWebsites().add(website);
						}
						break;

					case ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE:
						AndroidContact.Address address = AndroidContact.Address.fromCursor(cursor);
						if (address != null) {
							if (androidContact.getAddresses() == null) {
								androidContact.setAddresses(new ArrayList<AndroidContact.Address>());
							}
							androidContact.getAddresses().add(address);
						}
						break;
				}
			}
		}

		// Build list.
		List<AndroidContact> contacts = new ArrayList<>();
		contacts.addAll(contactsMap.values());
		// A HashMap keeps no order, so the list is sorted by AndroidContact's natural ordering
		// before it is returned.
		Collections.sort(contacts);

		L.v("getAndroidContactsFromCursor(): Found %d contacts.", contacts.size());

		return contacts;
	}

}
