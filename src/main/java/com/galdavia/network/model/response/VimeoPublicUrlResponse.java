/*
 * Models the JSON returned for a Vimeo video's public URLs, following a request, then files, then
 * progressive path down to a list of renditions. Each rendition carries its URL, size, frame rate,
 * MIME type and quality label. VProgressive orders by height, so sorting the progressive list puts
 * the smallest rendition first and the largest last. Unknown keys are skipped at every level.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VimeoPublicUrlResponse extends ValueObject implements Serializable {

	public VRequest getRequest() {
		return request;
	}

	public void setRequest(VRequest request) {
		this.request = request;
	}

	private VRequest request;

	@JsonProperty("status")
	private String status;

	public void setStatus(String status) {
		this.status = status;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class VRequest implements Serializable {

		public VFile getFiles() {
			return files;
		}

		public void setFiles(VFile files) {
			this.files = files;
		}

		private VFile files;

		@JsonIgnoreProperties(ignoreUnknown = true)
		public static class VFile implements Serializable {

			public List<VProgressive> getProgressive() {
				return progressive;
			}

			public void setProgressive(List<VProgressive> progressive) {
				this.progressive = progressive;
			}

			/**
			 * Null when the files object has no progressive key, so check it before sorting or
			 * iterating.
			 */
			private List<VProgressive> progressive;

			@JsonIgnoreProperties(ignoreUnknown = true)
			public static class VProgressive implements Serializable, Comparable<VProgressive> {
				public String getCdn() {
					return cdn;
				}

				public void setCdn(String cdn) {
					this.cdn = cdn;
				}

				public int getFps() {
					return fps;
				}

				public void setFps(int fps) {
					this.fps = fps;
				}

				public int getHeight() {
					return height;
				}

				public void setHeight(int height) {
					this.height = height;
				}

				public String getMime() {
					return mime;
				}

				public void setMime(String mime) {
					this.mime = mime;
				}

				public String getOrigin() {
					return origin;
				}

				public void setOrigin(String origin) {
					this.origin = origin;
				}

				public int getProfile() {
					return profile;
				}

				public void setProfile(int profile) {
					this.profile = profile;
				}

				public String getQuality() {
					return quality;
				}

				public void setQuality(String quality) {
					this.quality = quality;
				}

				public String getUrl() {
					return url;
				}

				public void setUrl(String url) {
					this.url = url;
				}

				public int getWidth() {
					return width;
				}

				public void setWidth(int width) {
					this.width = width;
				}

				private String cdn;
				/**
				 * Numeric fields default to 0 when their keys are absent.
				 */
				private int fps;
				private int height;
				private String mime;
				private String origin;
				private int profile;
				private String quality;
				private String url;
				private int width;

				@Override
				public int compareTo(VimeoPublicUrlResponse.VRequest.VFile.VProgressive vProgressive) {
					if(height > vProgressive.getHeight()){
						return 1;
					}else if(this.height < vProgressive.getHeight()){
						return -1;
					}
					return 0;
				}
			}
		}

	}
}
