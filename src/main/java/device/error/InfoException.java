/*
 * Checked exception carrying a reason message about device information.
 */
package device.error;

import java.io.IOException;

public class InfoException extends IOException {
    public InfoException(String reason) {
        super(reason);
    }
}
