/*
 * Carries a command that a third-party app registers (its display name, id, variable names and
 * array flag) as a Parcelable, so it can travel in an Intent or Bundle between processes. Writing
 * and reading use the same field order, and the parcel format depends on that order.
 */
package com.fenvolia.common.tasker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a third-party app sends the hub.
 */
public class FenroTixThirdParty {
    // A command the app registers: its name, its id (the command prefix), its variables
    public static class RegisteredCommand implements Parcelable {
        private String name;
        private String id;
        private ArrayList<String> variables;
        private boolean isArray;

        public RegisteredCommand(String name, String id, ArrayList<String> variables, boolean isArray) {
            this.name = name;
            this.id = id;
            this.variables = variables;
            this.isArray = isArray;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public ArrayList<String> getVariables() {
            return variables;
        }

        public boolean isArray() {
            return isArray;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order name, id, variables, flag must match createFromParcel exactly. The boolean
            // travels as 1 or 0 because it is written as an int.
            dest.writeString(name);
            dest.writeString(id);
            dest.writeStringList(variables);
            dest.writeInt(isArray ? 1 : 0);
        }

        public static final Creator<RegisteredCommand> CREATOR = new Creator<RegisteredCommand>() {
            @Override
            public RegisteredCommand createFromParcel(Parcel source) {
                // Java evaluates these arguments left to right, so the reads happen in the order
                // they were written. Any int other than 1 reads back as false, and a list written
                // as null comes back as null.
                return new RegisteredCommand(source.readString(), source.readString(), source.createStringArrayList(), source.readInt() == 1);
            }

            @Override
            public RegisteredCommand[] newArray(int size) {
                return new RegisteredCommand[size];
            }
        };
    }
}
