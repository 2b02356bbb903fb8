package com.galvimex.andunss.model;

//
// Status code:
// -2: Them du lieu vao profiles bi loi
// 401: Quyen truy cap bi loi
// 0: Thanh cong
// -4: Da add roi-->return status nay
//
public enum UserType {
	/**
	 * Four user kinds. The status codes listed above are not values of these constants.
	 */
	STUDENT_LICENCE, STUDENT_NON_LICENCE, PROFESSOR, PARENT
}
