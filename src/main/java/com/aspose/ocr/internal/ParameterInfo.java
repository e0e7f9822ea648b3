/*
 * Describes one parameter of a method or constructor: its RuntimeType, owning member, name,
 * position and attribute bits. getParameterInfos and fillParameters build these descriptions from
 * a MethodBase's raw Java parameter types through createParameter, skipping the hidden
 * outer-instance parameter of constructors of non-static nested classes. getCustomAttributes and
 * matchesType later find annotations by locating this object among its member's parameters.
 */
package com.aspose.ocr.internal;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterInfo {
  private RuntimeType parameterType;
  private MemberBase member;
  private String name;
  private int position;
  private int attributes;

  protected ParameterInfo() {
  }

  public ParameterInfo(RuntimeType parameterType, MemberBase member, String name, int position, int attributes) {
    this.parameterType = parameterType;
    this.member = member;
    this.name = name;
    this.position = position;
    this.attributes = attributes;
  }

  public RuntimeType getParameterType() {
    return parameterType;
  }

  public int getAttributes() {
    return this.attributes;
  }

  public boolean isFinal() {
    return ((getAttributes() & 0x10) != 0);
  }

  public MemberBase getMember() {
    return this.member;
  }

  public int getPosition() {
    return position;
  }

  /**
   * Delegates to AttributeHelper.hasAttribute, so the result is true when some annotation on this
   * parameter has exactly the given annotation type.
   */
  public boolean matchesType(RuntimeType parameterType, boolean inherit) {
    return AttributeHelper.hasAttribute(this, parameterType);
  }

  /**
   * Builds the parameter descriptions of a method or constructor.
   */
  static ParameterInfo[] getParameterInfos(MethodBase parent, MemberBase caller)
  {
    // Single-slot holder for a return-value description; fillParameters writes it only when
    // fillRetParam is true, which is not the case here.
    ParameterInfo[] res = {null};
    ParameterInfo[] params = fillParameters(parent, res, false);
    ParameterInfo ret_param = res[0];

    return params;
  }

  static ParameterInfo[] fillParameters(MethodBase parent, ParameterInfo[] ret_paramInfo, boolean fillRetParam) {
    Type[] pi = parent.getParameterTypes();
    boolean hasOuterInstance = false;

    // Constructors of inner classes take the outer instance as a hidden first parameter
    if (parent instanceof ConstructorMember) {
      RuntimeType runtimeType = parent.getDeclaringType();
      // Only a nested type that is not static counts. Example: if getParameterTypes reports
      // [Outer, int], a single description for int is produced, at position 0.
      hasOuterInstance = runtimeType.isNested() && (!Modifier.isStatic(runtimeType.getJavaClass().getModifiers()));
    }
    Type returnType = parent.getReturnJavaType();
    // When filling the return parameter, the method returns null and writes only into
    // ret_paramInfo.
    ParameterInfo[] res = (fillRetParam) ? null : new ParameterInfo[hasOuterInstance ? (pi.length - 1) : pi.length];

    if (fillRetParam) {
      ret_paramInfo[0] = createParameter(returnType, parent, 0);
    } else {
      // src starts one past the hidden parameter while target starts at 0, so positions stay
      // zero-based over the visible parameters.
      for (int src = (hasOuterInstance ? 1 : 0), target = 0, end = pi.length; src < end; ++src, ++target) {
        res[target] = createParameter(pi[src], parent, target);
      }
    }

    return res;
  }

  static ParameterInfo createParameter(Type methodParam, MethodBase parent, int position) {
    if (methodParam instanceof Class) {
      // The stored name is the type's binary name from Class.getName, not a source parameter name,
      // and the attribute bits start at 0.
      return new ParameterInfo(ObjectUtils.fromClass((Class)methodParam), parent, ((Class)methodParam).getName(), position, 0);
    }
    try {
      // A ParameterizedType resolves to its raw type; any other Type fails the cast and becomes a
      // NotImplementedException.
      return createParameter(((ParameterizedType)methodParam).getRawType(), parent, position);
    } catch (Exception e) {
      throw new NotImplementedException();
    }
  }

  public Annotation[] getCustomAttributes() {
    Annotation[] customAttributes = null;
    MemberBase member = getMember();
    int position = 0;

    if (member instanceof MethodInfoBase) {
      ParameterInfo[] pp = ((MethodInfoBase) member).getParameters();
      for (ParameterInfo p : pp) {
        // The index comes from scanning the member's parameters for an entry equal to this one,
        // not from the position field; without an equals override this is identity.
        if (!p.equals(this)) {
          position++;
        } else {
          break;
        }
      }

      customAttributes = ((MethodInfoBase)member).getMethod().getParameterAnnotations()[position];
    } else if (member instanceof ConstructorMember) {
      ParameterInfo[] pp = ((ConstructorMember) member).getParameters();
      for (ParameterInfo p : pp) {
        if (!p.equals(this)) {
          position++;
        } else {
          break;
        }
      }

      customAttributes =  ((ConstructorMember)member).getConstructor().getParameterAnnotations()[position];
    }

    // Null for a member that is neither a MethodInfoBase nor a ConstructorMember;
    // AttributeHelper.addMatching treats null as no annotations.
    return customAttributes;
  }
}
