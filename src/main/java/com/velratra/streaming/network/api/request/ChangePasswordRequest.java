/*
 * A request body with no fields; Gson writes it as an empty JSON object.
 */
package com.velratra.streaming.network.api.request;

public class ChangePasswordRequest {
}
