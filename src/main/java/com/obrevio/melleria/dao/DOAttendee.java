/*
 * Holds one attendee row in fields that are all object types (Long, Integer or String), so an
 * unset value reads as null rather than 0, and callers must check before unboxing.
 */
package com.obrevio.melleria.dao;

/**
 * One row of the device calendar's Attendees table, as AttendeeHelper reads and writes it.
 */
public class DOAttendee {
	private Long _id;
	private Long event_id;
	private String attendeeEmail;
	private String attendeeName;
	private Integer attendeeRelationship;
	private Integer attendeeStatus;
	private Integer attendeeType;

	public Long get_id() {
		return _id;
	}

	/**
	 * The parameter is named id but fills _id; property tools derive the name _id from get_id and
	 * set_id.
	 */
	public void set_id(Long id) {
		this._id = id;
	}

	/**
	 * Links the attendee to its event row; it is null until set.
	 */
	public Long getEvent_id() {
		return event_id;
	}

	public void setEvent_id(Long event_id) {
		this.event_id = event_id;
	}

	public String getAttendeeEmail() {
		return attendeeEmail;
	}

	public void setAttendeeEmail(String attendeeEmail) {
		this.attendeeEmail = attendeeEmail;
	}

	public String getAttendeeName() {
		return attendeeName;
	}

	public void setAttendeeName(String attendeeName) {
		this.attendeeName = attendeeName;
	}

	public Integer getAttendeeRelationship() {
		return attendeeRelationship;
	}

	public void setAttendeeRelationship(Integer attendeeRelationship) {
		this.attendeeRelationship = attendeeRelationship;
	}

	public Integer getAttendeeStatus() {
		return attendeeStatus;
	}

	public void setAttendeeStatus(Integer attendeeStatus) {
		this.attendeeStatus = attendeeStatus;
	}

	public Integer getAttendeeType() {
		return attendeeType;
	}

	public void setAttendeeType(Integer attendeeType) {
		this.attendeeType = attendeeType;
	}
}
