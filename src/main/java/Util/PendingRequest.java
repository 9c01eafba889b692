/*
 * Carries one request's key and, once it finishes, its records, labels, raw JSON, message or error
 * to RequestLoader's handler.
 */
package Util;

import java.util.ArrayList;

import org.json.JSONObject;

final class PendingRequest
    {
        final RequestLoader owner;
        String key;
        ArrayList list;
        String[] fields;
        String message;
        Exception error;
        JSONObject json;

        public PendingRequest(RequestLoader owner, String key) {
            this.owner = owner;
            this.key = key;
        }

        /**
         * Each setter returns this so calls chain, as in setMessage(msg).setError(e).
         */
        public PendingRequest setError(Exception error) {
            this.error = error;
            return this;
        }

        public PendingRequest setMessage(String message) {
            this.message = message;
            return this;
        }

        public PendingRequest setList(ArrayList list) {
            this.list = list;
            return this;
        }

        public PendingRequest setJson(JSONObject json) {
            this.json = json;
            return this;
        }

        public PendingRequest setFields(String[] fields) {
            this.fields = fields;
            return this;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hashing use only key, so two requests with the same key count as one in
            // sets or maps; a null key throws NullPointerException.
            return o instanceof PendingRequest && key.equals(((PendingRequest) o).key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }
