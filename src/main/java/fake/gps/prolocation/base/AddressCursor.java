/*
 * Turns geocoder results into a MatrixCursor that a suggestions adapter can bind. There is one row
 * per address, in list order, and each row keeps the address's coordinates for when it is chosen.
 */
package fake.gps.prolocation.base;

import android.database.MatrixCursor;
import android.location.Address;

import java.util.List;

/**
 * Search suggestions as a cursor: the first line is the place's first address line or its feature
 * name, the second line the rest of its address.
 */
public class AddressCursor extends MatrixCursor {
    /**
     * "_id" is the column name that cursor adapters require; each row's list index fills it.
     */
    private static final String[] COLUMNS = {"_id", "first_line", "second_line", "latitude", "longitude"};

    public AddressCursor() {
        super(COLUMNS);
    }

    public AddressCursor(List<Address> addresses) {
        super(COLUMNS, addresses.size());
        for (int i = 0; i < addresses.size(); i++) {
            Address address = addresses.get(i);
            // getMaxAddressLineIndex is -1 for an address with no lines, so lines is 0 and the
            // feature name becomes the first line.
            int lines = address.getMaxAddressLineIndex() + 1;
            StringBuilder rest = new StringBuilder();
            for (int line = 1; line < lines; line++) {
                // For lines "A", "B", "C" this gives "B, C". A single line leaves the second line
                // empty.
                rest.append(line > 1 ? ", " : "").append(address.getAddressLine(line));
            }
            addRow(new Object[] {i, lines > 0 ? address.getAddressLine(0) : address.getFeatureName(),
                    rest.toString(), address.getLatitude(), address.getLongitude()});
        }
    }
}
