/*
 * Sends a registration as a POST to the REGISTER endpoint, and the reply is parsed as a
 * LoginResponse for the listener. Builder collects the fields, and build() copies them into a
 * RegisterRequest passed to the private constructor. getParams later reads that stored request to
 * produce the form parameters. duplicate() yields a new request sharing the same RegisterRequest
 * and base-class state.
 */
package com.galdavia.network.api;

import com.galdavia.network.APIEndpoint;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.SMAVolleyRequest;
import com.galdavia.network.model.request.RegisterRequest;
import com.galdavia.network.model.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

public class RegisterAPI extends
		SMAVolleyRequest<RegisterRequest, LoginResponse> {

	/**
	 * Set once in each constructor and read by getParams; the builder leaves no other way to
	 * change it.
	 */
	private RegisterRequest request;

	@Override
	public Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		// Password, firstname and username are dereferenced here, so they must be non-null before
		// the request is sent. Spaces become %20 first, so trim only strips other edge whitespace:
		// "a b " becomes "a%20b%20".
		params.put("password", request.getPassword().replaceAll(" ", "%20").trim());
		params.put("firstname", request.getFirstname().trim());
		params.put("lastname", request.getLastname());
		params.put("phone", request.getPhone());
		params.put("username", request.getUsername().trim());
		params.put("pemail", request.getPemail());
		params.put("id_dob_birthDay", request.getId_dob_birthDay());
		// Fixed value sent with every registration, not taken from the builder.
		params.put("ak", "YOUR_APP_KEY");
		params.put("radio_ak", request.getRadio_ak());
		return params;
	}

	@Override
	public Priority getPriority() {
		return Priority.IMMEDIATE;
	}

	/**
	 * Private, so instances come only from Builder.build() or the copy constructor.
	 */
	private RegisterAPI(Object tag,
			RegisterRequest request,
			SMAVolleyListener<LoginResponse> listener) {
		super(Method.POST, APIEndpoint.REGISTER.getURL(), request,
				LoginResponse.class, listener, tag);
		this.request = request;
	}

	@Override
	public SMAVolleyRequest duplicate() {
		return new RegisterAPI(this);
	}

	private RegisterAPI(RegisterAPI request) {
		super(request);
		// Copies the reference, so the original and the duplicate share one RegisterRequest.
		this.request = request.request;
	}

	public static class Builder {

		private String first_name;
		private String last_name;
		private String phone;
		private Object tag;
		private String password;
		private String id_dob_birthDay;
		private String pemail;
		private String radio_ak;
		private String username;
		

		private SMAVolleyListener<LoginResponse> listener;

		public Builder() {
			// Nothing to do
		}

		/**
		 * Each call makes a new RegisterRequest from the builder's current values; any field never
		 * set stays null.
		 */
		public RegisterAPI build() {

			RegisterRequest request = new RegisterRequest();
			request.setFirstname(first_name);
			request.setLastname(last_name);
			request.setUsername(username);
			request.setPassword(password);
			request.setPhone(phone);
			request.setId_dob_birthDay(id_dob_birthDay);
			request.setPemail(pemail);
			request.setRadio_ak(radio_ak);

			return new RegisterAPI(tag, request, listener);

		}

		public Builder setFirst_name(String first_name) {
			this.first_name = first_name;
			return this;
		}

		public Builder setId_dob_birthDay(String id_dob_birthDay) {
			this.id_dob_birthDay = id_dob_birthDay;
			return this;
		}

		public Builder setLast_name(String last_name) {
			this.last_name = last_name;
			return this;
		}

		/**
		 * Listener for success and error response
		 * 
		 */
		public Builder setListener(
				SMAVolleyListener<LoginResponse> listener) {
			this.listener = listener;
			return this;
		}

		

		public Builder setPassword(String password) {
			this.password = password;
			return this;
		}

		

		public Builder setPemail(String pemail) {
			this.pemail = pemail;
			return this;
		}

		public Builder setPhone(String phone) {
			this.phone = phone;
			return this;
		}

		public Builder setRadio_ak(String radio_ak) {
			this.radio_ak = radio_ak;
			return this;
		}

		public Builder setTag(Object tag) {
			this.tag = tag;
			return this;
		}

		public Builder setUsername(String username) {
			this.username = username;
			return this;
		}

		

	}

}
