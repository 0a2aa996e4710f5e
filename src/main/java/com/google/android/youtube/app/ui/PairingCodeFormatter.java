package com.google.android.youtube.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A {@link TextWatcher} used to format the Pairing Code into groups of 3
 * numbers separated by '-'. For instance '12312312312' becomes
 * '123-123-123-12'. This makes it easier to read for the user.
 */
final class PairingCodeFormatter implements TextWatcher {
    private boolean deleting;
    final PairWithScreenDialog owner;

    PairingCodeFormatter(PairWithScreenDialog owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skips formatting right after a one-character deletion. Otherwise backspacing over a dash
        // would put the dash straight back.
        if (!deleting) {
            int length = s.length();
            // Text under 3 characters is left as typed.
            if (length >= 3) {
                char[] chars = new char[length];
                s.getChars(0, length, chars, 0);
                String originalCode = new String(chars);
                String pairingCode = originalCode.replaceAll("\\D", "");
                StringBuilder formattedCode = new StringBuilder();
                int codeLength = pairingCode.length();
                int groups = codeLength / 3;

                // Group the existing code into sets of 3 and add a dash between
                // each set.
                for (int i = 0; i < groups; i++) {
                    formattedCode.append(pairingCode, i * 3, i * 3 + 3).append("-");
                }

                // If there are left over characters add them to the end.
                int leftovers = codeLength % 3;
                // With 9 or more digits that divide evenly by 3, the trailing dash is dropped:
                // "123456789" becomes "123-456-789". Below 9 the dash stays, so "123456" becomes
                // "123-456-".
                if (leftovers != 0 || codeLength < 9) {
                    formattedCode.append(pairingCode, codeLength - leftovers, codeLength);
                } else {
                    // Delete the dash at the end for an even number of numbers.
                    formattedCode.deleteCharAt(formattedCode.length() - 1);
                }
                String output = formattedCode.toString();
                // s.replace calls this watcher again. This check ends that second pass, because
                // formatted text formats to itself.
                if (!output.equals(originalCode)) {
                    s.replace(0, length, output);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a single-character removal counts as deleting, so pastes and multi-character edits
        // are still formatted.
        deleting = before == 1 && count == 0;
    }
}
